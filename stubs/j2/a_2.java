// Stand-in for a Play Games snapshot and its contents (a game's server, not rebuilt here).
package j2;

public class a_2 {
    public final String name;
    private byte[] bytes;

    public a_2(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }

    /** The snapshot's contents. */
    public a_2 m1() {
        return this;
    }

    public byte[] t0() {
        return bytes.clone();
    }

    public void Q0(byte[] data) {
        bytes = data.clone();
    }
}
