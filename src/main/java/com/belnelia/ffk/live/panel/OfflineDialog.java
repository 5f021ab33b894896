/*
 * A centered alert dialog with a title and a single confirm button, both texts supplied through
 * the three-argument constructor. Pressing confirm forwards to a caller-supplied
 * ClickListenerInterface. The dialog does not dismiss itself, so closing it is left to that
 * callback.
 */
package com.belnelia.ffk.live.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnelia.ffk.R;

public class OfflineDialog extends AlertDialog{
    
    private Context mContext;
    private String mTitle;
    private TextView mTitleTv;
    private Button mConfirmButton;
    private String mConfirmButtonText;
    private ClickListenerInterface mClickListenerInterface;
    
    public ClickListenerInterface getmClickListenerInterface() {
        return mClickListenerInterface;
    }

    /**
     * The listener is read when the button is clicked, so it may be set before or after show.
     */
    public void setClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;
    }

    /**
     * With this constructor the title and button text stay null when onCreate applies them.
     */
    public OfflineDialog(Context context) {
        super(context);
    }
    public OfflineDialog(Context context, String title, String confirmButtonText) {
        super(context);
        this.mContext = context;
        this.mTitle = title;
        this.mConfirmButtonText = confirmButtonText;
    }
    
    

    /** 
     * 确认按钮的回调接口
     */  
    public interface ClickListenerInterface {  
        /**
         * Called on the confirm click; the dialog does not dismiss itself, so the implementation
         * decides whether to close it.
         */
        public void doConfirm();  
  
    }  

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.channnel_offline_dialog);  
        mTitleTv = (TextView)findViewById(R.id.dialog_offline_title);
        mConfirmButton = (Button)findViewById(R.id.dialog_offline_confirm);
        
        // The texts are applied in onCreate, which runs when the dialog is first shown, so the
        // constructor values are used.
        mTitleTv.setText(mTitle);
        mConfirmButton.setText(mConfirmButtonText);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                if(mClickListenerInterface!=null)  
                {  
                    //回调由dialog的调用者提供  
                    mClickListenerInterface.doConfirm();  
                }  
            }  
        });  
    }
    
    @Override
    public void show() {
        Window w = getWindow();
        // Gravity is set on the window before super.show, so the dialog is centered from its first
        // display.
        w.setGravity(Gravity.CENTER);
        super.show();
    }
}
