// Stand-in for android.support.v8.renderscript.Element: wraps android.renderscript.Element.
package android.support.v8.renderscript;

public class Element {
    final android.renderscript.Element mElement;

    Element(android.renderscript.Element element) {
        mElement = element;
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.mRs));
    }
}
