/*
 * Receive screen that shows the wallet address as text and as a 300×300 QR code bitmap.
 * Long-pressing the text copies the address to the clipboard, and the save button writes the
 * bitmap to the gallery. The bitmap field is shared between initData and onClick. It stays null
 * when the address is empty or QR generation fails, and in that case the save button reports that
 * there is nothing to save.
 */
package com.velrevel.ffk.mining.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.mining.WalletProxy;
import com.velrevel.ffk.mining.util.BitmapUtils;
import com.velrevel.util.ToastUtils;

public class MinigGetActivity extends BaseActivity implements View.OnClickListener {
    private TextView myAdressText;
    private ImageView barcode;
    private TextView saveImg;
    /**
     * Set only by initData; null means no QR code exists to display or save.
     */
    Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mining_get);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        myAdressText = (TextView) findViewById(R.id.myAddressText);
        saveImg = (TextView) findViewById(R.id.saveBarcode);
        barcode = (ImageView) findViewById(R.id.myAddressBarcode);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText("收款");
    }

    @Override
    protected void initData() throws Exception {

        String address = WalletProxy.getInstance().getAccountId();
        myAdressText.setText("我的钱包地址\n" + address);
        if (!TextUtils.isEmpty(address)) {
            // The QR code is encoded from the raw address at 300×300 pixels.
            bitmap = BitmapUtils.create2DCode(address, 300, 300);
            if (bitmap != null) {
                barcode.setImageBitmap(bitmap);
            } else {
                ToastUtils.showShortToast("生成二维码失败");
            }
        } else {
            ToastUtils.showShortToast("请设置钱包密码");
        }
    }

    @Override
    protected void setListener() throws Exception {
        saveImg.setOnClickListener(this);
        myAdressText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The account id is read again at long-press time, so nothing is copied when no
                // wallet exists.
                if (!TextUtils.isEmpty(WalletProxy.getInstance().getAccountId())) {
                    ClipboardManager cmb = (ClipboardManager) MinigGetActivity.this.getSystemService(MinigGetActivity.this.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("ShareLabel", WalletProxy.getInstance().getAccountId());
                    cmb.setPrimaryClip(mClipData);
                    ToastUtils.showLongToast("我的钱包地址已复制到剪切板");
                }
                // Returning false leaves the long-click unconsumed, so the view's default
                // long-press handling can still run.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBarcode:
                if (bitmap != null) {
                    // The save helper reports success as a boolean, which picks the toast shown
                    // below.
                    boolean result = BitmapUtils.saveImageToGallery(this, bitmap);
                    if (result) {
                        ToastUtils.showShortToast("保存成功");
                    } else {
                        ToastUtils.showShortToast("保存失败，请重试");
                    }
                } else {
                    ToastUtils.showShortToast("没有需要保存的二维码哦");
                }
                break;
        }

    }
}
