/*
 * Builds a dialog with no title and a transparent window background, whose body is inflated from
 * one of five layouts picked by the constructor used and, in the second constructor, by a numeric
 * id. Each constructor binds only the views its layout holds, so each setter and listener method
 * works only when its view was bound, and otherwise throws a NullPointerException. Callers
 * construct the dialog, set its text and click listeners, then show it.
 */
package com.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.system.R;

public class CustomDialog extends Dialog {

    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;
    private TextView tv_title;
    private TextView tv_constant;
    private EditText et_content;
    private Button btn_ok;
    private Button btn_cancel;
    private Button btn_photograph;
    private Button btn_album;
    private Button btn_query;
    private Button btn_scanning;

    private int id;
    private String title;
    private String text;
    private String content;

    public CustomDialog(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mView = mInflater.inflate(R.layout.dialog_layout, null);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_constant = (TextView) mView.findViewById(R.id.tv_constant);
        // In this layout the confirm button has the id tv_ok, while the id-based layouts use
        // btn_ok.
        btn_ok = (Button) mView.findViewById(R.id.tv_ok);
        super.setContentView(mView);
    }

    public CustomDialog(Context context, int id) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Id 1 binds tv_constant and btn_ok. Id 2 binds the title, the edit field, cancel and ok.
        // Id 3 binds the title, cancel (from tv_select_bottom), photograph and album. Id 4 binds
        // the title, tv_constant, query and scanning. For example, with id 3 btn_ok stays null, so
        // setOnPositiveListener throws.
        if (id==1){
            mView = mInflater.inflate(R.layout.dialog_layout_success, null);
            tv_constant = (TextView) mView.findViewById(R.id.tv_constant);
            btn_ok = (Button) mView.findViewById(R.id.btn_ok);
        }else if (id==2){
            mView = mInflater.inflate(R.layout.dialog_layout_nickname, null);
            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            et_content = (EditText) mView.findViewById(R.id.et_content);
            btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
            btn_ok = (Button) mView.findViewById(R.id.btn_ok);
        }else if (id==3){
            mView = mInflater.inflate(R.layout.dialog_layout_head, null);
            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            btn_cancel = (Button) mView.findViewById(R.id.tv_select_bottom);
            btn_photograph = (Button) mView.findViewById(R.id.btn_photograph);
            btn_album = (Button) mView.findViewById(R.id.btn_album);
        }else if (id==4){
            mView = mInflater.inflate(R.layout.dialog_layout_out_of_storage, null);
            tv_title = (TextView) mView.findViewById(R.id.tv_title);
            tv_constant = (TextView) mView.findViewById(R.id.tv_constant);
            btn_query = (Button) mView.findViewById(R.id.btn_query);
            btn_scanning = (Button) mView.findViewById(R.id.btn_scanning);
        }
        super.setContentView(mView);
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        // tv_title is bound by the default constructor and by ids 2, 3 and 4, but not by id 1.
        title = text;
        tv_title.setText(text);
    }

    /**
     * 设置内容
     *
     * @param text
     */
    public void setText(String text) {
        this.text = text;
        // tv_constant is bound only by the default constructor and by ids 1 and 4.
        tv_constant.setText(text);
    }

    public void setContent(String text) {
        // Writes the same TextView as setText, but keeps the value in content, which a later
        // getContent call overwrites.
        content = text;
        tv_constant.setText(text);
    }

    public void setEditContent(String text) {
        content = text;
        // et_content exists only for id 2.
        et_content.setText(text);
    }

    public String getContent() {
        // Reads the current edited text and trims it, so "  Tom " returns "Tom". The result
        // replaces any value kept by setEditContent.
        content = et_content.getText().toString().trim();
        return content;
    }

    /**
     * 按钮监听事件
     *
     * @param listener
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        // btn_ok is bound by the default constructor and by ids 1 and 2.
        btn_ok.setOnClickListener(listener);
    }

    public void setOnNegativeListener(View.OnClickListener listener){
        // btn_cancel is bound only for ids 2 and 3.
        btn_cancel.setOnClickListener(listener);
    }

    public void setOnPhotographListener(View.OnClickListener listener){
        // btn_photograph and btn_album are bound only for id 3.
        btn_photograph.setOnClickListener(listener);
    }

    public void setOnAlbumListener(View.OnClickListener listener){
        btn_album.setOnClickListener(listener);
    }

    public void setOnQueryListener(View.OnClickListener listener){
        // btn_query and btn_scanning are bound only for id 4.
        btn_query.setOnClickListener(listener);
    }

    public void setOnScanningListener(View.OnClickListener listener){
        btn_scanning.setOnClickListener(listener);
    }

}
