// Stand-in for android.support.v8.renderscript.RenderScript (renderscript-v8.jar of the SDK build
// tools): hands on to the platform's android.renderscript.RenderScript.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    final android.renderscript.RenderScript mRs;

    private RenderScript(android.renderscript.RenderScript rs) {
        mRs = rs;
    }

    public static RenderScript create(Context context) {
        return new RenderScript(android.renderscript.RenderScript.create(context));
    }

    public void destroy() {
        mRs.destroy();
    }
}
