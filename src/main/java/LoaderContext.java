/** The shared object whose class is used to open resources for the loaders. */
public class LoaderContext {

    /**
     * Created once; the private constructor keeps this the only instance.
     */
    private static final LoaderContext INSTANCE = new LoaderContext();

    private LoaderContext() {
    }

    public static LoaderContext get() {
        return INSTANCE;
    }
}
