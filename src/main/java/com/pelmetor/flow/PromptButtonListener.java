package com.pelmetor.flow;

import android.content.Intent;
import android.view.View;

import com.pelmetor.component.UserActicity;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.DialogClickListener;
import com.pelmetor.wight.TextDialog;

/**
 * Both buttons clear isShowing and dismiss before showNext, so the next queued prompt can open.
 * Accept also opens the binding screen.
 */
class PromptButtonListener
  implements DialogClickListener
{
  final PromptQueue owner;

  PromptButtonListener(PromptQueue paramPromptQueue)
  {
    this.owner = paramPromptQueue;
  }

  @Override
  public void onDialogClick(TextDialog paramTextDialog, View paramView)
  {
    int i = paramView.getId();
    if (i == ResourceUtils.getResourceId(this.owner.activity, "btn_cancel", "id"))
    {
		this.owner.isShowing = false;
      paramTextDialog.dismiss();
    }
    else
    {
      // Clicks on any other view return without advancing the queue.
      if (i != ResourceUtils.getResourceId(this.owner.activity, "btn_accept", "id"))
        return;
      this.owner.isShowing = false;
      paramTextDialog.dismiss();
      Intent localIntent = UserActicity.getCreateIntent(this.owner.activity, "binding", "").setFlags(276824064);
      this.owner.activity.startActivity(localIntent);
    }
    this.owner.showNext();
  }
}
