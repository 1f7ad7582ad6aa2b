package com.pelmetor.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PromptHandler extends Handler
{
  final PromptQueue owner;

  PromptHandler(PromptQueue paramPromptQueue, Looper paramLooper)
  {
    super(paramLooper);
    this.owner = paramPromptQueue;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // what 492001 advances the queue. Any other message carrying a PromptItem dispatches that item
    // directly.
    if (paramMessage.what == 492001)
    {
      this.owner.showNext();
      return;
    }
    if ((paramMessage.obj instanceof PromptItem))
      this.owner.dispatchItem((PromptItem)paramMessage.obj);
  }
}
