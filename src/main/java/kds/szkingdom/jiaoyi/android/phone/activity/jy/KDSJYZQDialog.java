/*
 * Shows a styled dialog whose content is inflated from kds_zq_dialog_content. Each call builds,
 * shows and fills a new Dialog, so repeated calls open separate dialogs.
 */
package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fennovik.modejy.android.phone.R;

public class KDSJYZQDialog  {
	
	private  static AlertDialog.Builder builder;
	private  static AlertDialog dialog;
	
	/**
	 * ctx is used both to inflate the layout and to own the dialog; the content view is attached
	 * just after show.
	 */
	public static void showZQDialog(Context ctx){
		View view = LayoutInflater.from(ctx).inflate(R.layout.kds_zq_dialog_content, null);
		
		Dialog dialog = new Dialog(ctx,R.style.zqDialog);
		dialog.show();
		dialog.setContentView(view);
	}
}
