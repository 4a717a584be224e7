package weaver.general;

/** Stand-in for the host's general helpers. */
public class Util {
    public static String null2String(Object value) {
        return value == null ? "" : value.toString();
    }
}
