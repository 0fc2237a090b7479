// Stand-in (stubs/): for the database column descriptor of the value classes. It records the
// column's java.sql.Types code; DbValue.getSqlType() reads the code from here.
package jet.connect;

public class DbColDesc {
    private int sqlType;

    public void setSqlType(int sqlType) {
        this.sqlType = sqlType;
    }

    public int getSqlType() {
        return sqlType;
    }
}
