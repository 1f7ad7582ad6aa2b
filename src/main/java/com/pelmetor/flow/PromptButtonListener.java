/*
 * Handles the two buttons of a prompt's TextDialog. Cancel dismisses the dialog; accept dismisses
 * it and opens UserActicity's binding screen in a new task that is left out of recents. Both paths
 * clear isShowing before showNext, so the queue can move on to its next prompt.
 */
package com.pelmetor.flow;

import android.content.Intent;
import android.view.View;

import com.pelmetor.component.UserActicity;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.DialogClickListener;
import com.pelmetor.wight.TextDialog;

class PromptButtonListener
  implements DialogClickListener
{
  final PromptQueue owner;

  PromptButtonListener(PromptQueue owner)
  {
    this.owner = owner;
  }

  @Override
  public void onDialogClick(TextDialog dialog, View view)
  {
    int viewId = view.getId();
    if (viewId == ResourceUtils.getResourceId(this.owner.activity, "btn_cancel", "id"))
    {
		this.owner.isShowing = false;
      dialog.dismiss();
    }
    else
    {
      // Clicks on any other view return here without dismissing the dialog or advancing the queue.
      if (viewId != ResourceUtils.getResourceId(this.owner.activity, "btn_accept", "id"))
        return;
      this.owner.isShowing = false;
      dialog.dismiss();
      Intent intent = UserActicity.getCreateIntent(this.owner.activity, "binding", "").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
      this.owner.activity.startActivity(intent);
    }
    this.owner.showNext();
  }
}
