/*
 * Dialog fragment that asks for a folder name, either for a new folder or to rename an existing
 * one, and hands the typed text to an InputListener when the confirm button is pressed. The mode
 * and the old name come from the fragment arguments under DIALOG_TYPE_KEY and RENAME_KEY. Any type
 * other than DIALOG_TYPE_RENAME opens in new-folder mode. The cancel button just dismisses the
 * dialog without calling the listener.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

public class NewDirDialog extends DialogFragment {
    public static String DIALOG_TYPE_KEY = "com.zaltavio.hebeizy.clouddisk.NewDirDialog.DIALOG_TYPE_KEY";
    public static String RENAME_KEY = "com.zaltavio.hebeizy.clouddisk.NewDirDialog.RENAME_KEY";

    public static int DIALOG_TYPE_NEWDIR = 1;
    public static int DIALOG_TYPE_RENAME = 2;

    private EditText mName;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_newdir_dialog, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        mName = (EditText) view.findViewById(R.id.name);

        // Arguments must be set before the dialog is created; a missing type key falls back to
        // new-folder mode.
        int dialogType = getArguments().getInt(DIALOG_TYPE_KEY, DIALOG_TYPE_NEWDIR);
        if (dialogType == DIALOG_TYPE_RENAME) {
            title.setText("重命名");

            // Rename mode pre-fills the field with the old name, or leaves it empty when
            // RENAME_KEY is absent.
            String oldName = getArguments().getString(RENAME_KEY, "");
            mName.setText(oldName);

        } else {
            title.setText("新建文件夹");
            mName.setHint("请输入文件夹名称");
            mName.setText("");
        }

        builder.setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The listener is optional and receives the text exactly as typed, so an empty or
                // blank name still reaches it.
                if (mListener != null) {
                    mListener.onInputComplete(mName.getText().toString());
                }
            }
        }).setNegativeButton("取消", null);

        return builder.create();
    }


    public void setListener(InputListener listener) {
        mListener = listener;
    }

    public interface InputListener {
        public void onInputComplete(String name);
    }

    private InputListener mListener;
}
