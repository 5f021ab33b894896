// Stand-in for the QR scanner screen com.zxing.activity.CaptureActivity (a local scanner module; the
// camera is a device this host lacks). It decodes a QR code from an image it is given, with the
// served com.google.zxing:core, and returns the text as the scanner does: RESULT_OK with the extra
// "scanStringResult". The image comes from the starting intent (data Uri or extra "imagePath") or is
// picked with the button, which asks the system for an image (ACTION_GET_CONTENT).
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    public static final String SCAN_RESULT = "scanStringResult";
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    private static final int REQUEST_PICK_IMAGE = 0x5C;

    private TextView mTvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF000000);
        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(20);
        root.addView(title);
        mTvTip = new TextView(this);
        mTvTip.setText("将二维码图片放入框内，即可自动扫描");
        mTvTip.setTextColor(0xFFCCCCCC);
        root.addView(mTvTip);
        Button pick = new Button(this);
        pick.setText("从相册选取二维码");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        root.addView(pick);
        setContentView(root);

        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_IMAGE_PATH);
        if (!TextUtils.isEmpty(path)) {
            decodeAndReturn(Uri.fromFile(new java.io.File(path)));
        } else if (intent.getData() != null) {
            decodeAndReturn(intent.getData());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            decodeAndReturn(data.getData());
        }
    }

    private void decodeAndReturn(Uri uri) {
        String text = decode(uri);
        if (TextUtils.isEmpty(text)) {
            mTvTip.setText("未发现二维码");
            Toast.makeText(this, "未发现二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
        finish();
    }

    private String decode(Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return decodeBitmap(bitmap);
    }

    /** The text of the QR code in the bitmap, or null when it holds none. */
    public static String decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
