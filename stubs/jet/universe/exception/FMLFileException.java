// Stand-in for the engine's formula file failure (jet.universe.exception.FMLFileException), named by the catalog API's save().
package jet.universe.exception;

public class FMLFileException extends Exception {
}
