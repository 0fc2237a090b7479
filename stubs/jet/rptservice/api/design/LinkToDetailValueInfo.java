// Stand-in for the report engine's go-to-detail description (ToDetailInfo implements it); nothing
// is called through it.
package jet.rptservice.api.design;

public interface LinkToDetailValueInfo {
}
