// Stand-in for the ad SDK's string decoder: it decodes nothing and returns an empty string.
package mimo.strings.codec;

public class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
