// Stand-in for android.support.v8.renderscript.Allocation: wraps android.renderscript.Allocation.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final android.renderscript.Allocation mAllocation;

    private Allocation(android.renderscript.Allocation allocation) {
        mAllocation = allocation;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.mRs, bitmap));
    }

    public Element getElement() {
        return new Element(mAllocation.getElement());
    }

    public void copyTo(Bitmap bitmap) {
        mAllocation.copyTo(bitmap);
    }

    public void destroy() {
        mAllocation.destroy();
    }
}
