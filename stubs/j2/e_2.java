// Stand-in for a committed Play Games snapshot's metadata (a game's server, not rebuilt here).
package j2;

public class e_2 {
    public final String description;

    public e_2(String description) {
        this.description = description;
    }
}
