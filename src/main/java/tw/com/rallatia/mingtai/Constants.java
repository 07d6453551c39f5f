/*
 * Holds two string constants, each built once during class initialization by an anonymous object
 * whose toString fills a byte array and turns it into a String. Each byte comes from an int
 * literal shifted right without sign and then narrowed to a byte, so only the low eight bits of
 * the shifted value survive. The resulting strings stay fixed for the life of the process.
 */
package tw.com.rallatia.mingtai;

public final class Constants {
    /**
     * The anonymous object lets the byte-building steps run inside a field initializer; toString
     * is called at once and only the resulting String is kept.
     */
    public static final String primaryText = new Object() {
        // Scratch value reused for every byte; each assignment overwrites the last one, so nothing
        // carries over from one byte to the next.
        int t;

        @Override
        public String toString() {
            byte[] buf = new byte[25];
            t = -1230939274;
            // The byte cast keeps only the low eight bits of the shifted value, so with a shift of
            // 6 it is bits 6 to 13 of t that reach the array.
            buf[0] = (byte) (t >>> 6);
            t = 1962658050;
            buf[1] = (byte) (t >>> 24);
            t = -1182508093;
            buf[2] = (byte) (t >>> 18);
            t = -1234756599;
            buf[3] = (byte) (t >>> 6);
            t = 462019609;
            buf[4] = (byte) (t >>> 6);
            t = 882311621;
            buf[5] = (byte) (t >>> 15);
            t = -1447713453;
            buf[6] = (byte) (t >>> 18);
            t = -1888824882;
            buf[7] = (byte) (t >>> 2);
            t = -731786841;
            buf[8] = (byte) (t >>> 2);
            t = 1060361783;
            buf[9] = (byte) (t >>> 15);
            t = -2031765073;
            buf[10] = (byte) (t >>> 13);
            t = 459005731;
            buf[11] = (byte) (t >>> 22);
            t = 210471122;
            buf[12] = (byte) (t >>> 1);
            t = 2097172920;
            buf[13] = (byte) (t >>> 2);
            t = 1222016986;
            buf[14] = (byte) (t >>> 12);
            t = 244304327;
            buf[15] = (byte) (t >>> 21);
            t = 1366956120;
            buf[16] = (byte) (t >>> 6);
            t = -316139619;
            buf[17] = (byte) (t >>> 21);
            t = -302948167;
            buf[18] = (byte) (t >>> 2);
            t = -1313212868;
            buf[19] = (byte) (t >>> 4);
            t = 1534670182;
            buf[20] = (byte) (t >>> 19);
            t = 1187885678;
            buf[21] = (byte) (t >>> 13);
            t = 2139031925;
            buf[22] = (byte) (t >>> 3);
            t = 1238387094;
            buf[23] = (byte) (t >>> 18);
            t = -21234778;
            buf[24] = (byte) (t >>> 15);
            // new String(byte[]) decodes with the platform default charset, so how any byte above
            // 0x7F is read depends on that charset.
            return new String(buf);
        }
    }.toString();
    public static final String secondaryText = new Object() {
        int t;

        @Override
        public String toString() {
            // Same scheme as primaryText, over five bytes.
            byte[] buf = new byte[5];
            t = -1585243798;
            buf[0] = (byte) (t >>> 12);
            t = -382639381;
            buf[1] = (byte) (t >>> 4);
            t = 1337460940;
            buf[2] = (byte) (t >>> 2);
            t = 993302290;
            buf[3] = (byte) (t >>> 7);
            t = -463072910;
            buf[4] = (byte) (t >>> 17);
            return new String(buf);
        }
    }.toString();
}
