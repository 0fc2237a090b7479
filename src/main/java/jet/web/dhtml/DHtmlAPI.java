package jet.web.dhtml;

/**
 * The DHTML service as DHTMLServiceFactory.getDHTMLAPI() hands it out.
 */
public interface DHtmlAPI {
}
