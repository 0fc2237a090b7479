/*
 * Writes a sample CSV, report and catalog into a folder, then runs XMLConverter and DHTMLDesigner
 * on them and prints each result. The report goes to XML with B2XML, then back with XML2B into the
 * "back" subfolder, and the returned file's bytes are compared with the original's. The catalog is
 * copied with saveAs, and only after that is the designer made with the copy's base name; exit is
 * followed by printing its error message.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import jet.api.DHTMLDesigner;
import jet.api.XMLConverter;

/**
 * Uses the jet.api classes on small sample files made in the given folder:
 * report to XML and back, catalog "save as", and a DHTML designer over the catalog.
 *
 * Run: java -cp target/classes examples/ApiExample.java <folder>
 */
public class ApiExample {
    public static void main(String[] args) throws Exception {
        // Without an argument the folder is "api-example", relative to the working directory.
        File dir = new File(args.length > 0 ? args[0] : "api-example");
        File back = new File(dir, "back");
        // mkdirs also creates dir itself, so the three writes below can land there; its boolean
        // result is ignored.
        back.mkdirs();
        File data = new File(dir, "sample.csv");
        File report = new File(dir, "sample.cls");
        File catalog = new File(dir, "sample.cat");
        write(data, "Region:VARCHAR,Amount:INTEGER\nEast,10\nWest,20\n");
        write(report, "data=sample.csv\ncomponent=Table1\npanel=detail\ncolumns=Region,Amount\n");
        write(catalog, "# sample catalog\nconnection=sample.csv\n");

        XMLConverter converter = new XMLConverter();
        String xml = converter.B2XML(report.getPath(), null);
        System.out.println("B2XML(" + report + ", null) -> " + xml);
        String cls = converter.XML2B(xml, back.getPath());
        System.out.println("XML2B(" + xml + ", " + back + ") -> " + cls);
        // True only when XML2B wrote back exactly the bytes written to the report at the start.
        System.out.println("same bytes as " + report + ": "
                + Arrays.equals(Files.readAllBytes(report.toPath()), Files.readAllBytes(new File(cls).toPath())));

        File copy = new File(dir, "sample-copy.cat");
        boolean saved = converter.saveAs(catalog.getPath(), copy.getPath());
        System.out.println("saveAs(" + catalog + ", " + copy + ") -> " + saved);

        DHTMLDesigner designer = new DHTMLDesigner(dir.getPath(), "sample-copy", null);
        System.out.println("new DHTMLDesigner(" + dir + ", sample-copy, null) -> designer of " + designer.getFileName());
        designer.exit();
        System.out.println("exit() -> message " + designer.getErrorMsg());
    }

    /**
     * Files.write creates the file or truncates an existing one.
     */
    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
