// Stand-in for MetaSec's native string dispatcher. It decodes nothing and answers an empty string.
package ms.bd.core;

public class Dispatcher {

    public static Object invoke(int op, int flags, long handle, String text, Object data) {
        return "";
    }
}
