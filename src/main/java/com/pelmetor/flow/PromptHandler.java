/*
 * Main-looper handler for PromptQueue. dispatchMessageWhat asks the queue to show its next prompt,
 * and any other message carrying a PromptItem shows that item directly.
 */
package com.pelmetor.flow;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PromptHandler extends Handler
{
  final PromptQueue owner;

  PromptHandler(PromptQueue owner, Looper looper)
  {
    super(looper);
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == PromptQueue.dispatchMessageWhat)
    {
      this.owner.showNext();
      return;
    }
    if ((msg.obj instanceof PromptItem))
      this.owner.dispatchItem((PromptItem)msg.obj);
  }
}
