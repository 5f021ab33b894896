// Stand-in for android.support.v8.renderscript.ScriptIntrinsicBlur: wraps android.renderscript.ScriptIntrinsicBlur.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur mBlur;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur blur) {
        mBlur = blur;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.mRs, element.mElement));
    }

    public void setRadius(float radius) {
        mBlur.setRadius(radius);
    }

    public void setInput(Allocation input) {
        mBlur.setInput(input.mAllocation);
    }

    public void forEach(Allocation output) {
        mBlur.forEach(output.mAllocation);
    }

    public void destroy() {
        mBlur.destroy();
    }
}
