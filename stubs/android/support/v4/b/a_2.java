// Stands in for the same shrunk ContextCompat as android.support.v4.b.a, under the name Menu imports (a decompiler's
// "_2" suffix); a thin alias that inherits a.a(Context, String).
package android.support.v4.b;

public class a_2 extends a {
}
