package com.pelmetor.flow;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelmetor.network.model.NoticeInfo;
import com.pelmetor.utils.CommonUtils;
import com.pelmetor.wight.MessageDialog;
import com.pelmetor.wight.RealNameDialog;
import com.pelmetor.wight.TextDialog;

import java.util.LinkedList;

/**
 * Shows SDK prompts one at a time. isShowing is the gate: a prompt opens only while it is false,
 * and closing a prompt must clear it and call showNext to reach the next item.
 */
class PromptQueue
{
  static final int typeDialog = 1;
  static final int typeNotice = 2;
  static final int typeBindPhone = 3;
  static final int dispatchMessageWhat = 492001;
  Activity activity;
  LinkedList<PromptItem> queue = new LinkedList();
  boolean isShowing = false;
  Handler handler = new PromptHandler(this, Looper.getMainLooper());

  /**
   * 492001 is dispatchMessageWhat. PromptHandler turns that message into showNext on the main
   * looper.
   */
  private void scheduleNext(int paramInt)
  {
    if ((this.queue.size() > 0) && (!this.isShowing))
      this.handler.sendEmptyMessageAtTime(492001, paramInt);
  }

  /**
   * Type 1 is typeDialog, 2 is typeNotice and 3 is typeBindPhone. An item of any other type, or
   * one whose data has the wrong class, is removed without being shown, and the queue then waits
   * for the next enqueue or showNext call.
   */
  void dispatchItem(PromptItem paramItem)
  {
    switch (paramItem.type)
    {
    default:
      return;
    case 1:
      showDialog(paramItem.data);
      return;
    case 2:
      showNotice(paramItem.data);
      return;
    case 3:
      showBindPhone(paramItem.data);
      return;
    }
  }

  private void showNotice(Object paramObject)
  {
    if ((paramObject instanceof NoticeInfo))
    {
      this.isShowing = true;
      NoticeInfo localNoticeInfo = (NoticeInfo)paramObject;
      if (TextUtils.isEmpty(localNoticeInfo.getContent()))
      {
        // nothing to show, move on to the next prompt
        this.isShowing = false;
        showNext();
        return;
      }
		// Non-cancelable, so the back key cannot close the notice. Only its click and dismiss
		// listeners end it.
		MessageDialog localMessageDialog = new MessageDialog(this.activity, localNoticeInfo.getContent(), "公告", new NoticeClickListener(this));
      localMessageDialog.setOnDismissListener(new NoticeDismissListener(this));
      localMessageDialog.setCancelable(false);
      localMessageDialog.show();
    }
  }
  
  /**
   * Takes the head item only while nothing is open. It runs after every enqueue and from the
   * dialog listeners.
   */
  final void showNext()
  {
    if ((this.queue.size() > 0) && (!this.isShowing))
      dispatchItem((PromptItem)this.queue.removeFirst());
  }

  private void showDialog(Object paramObject)
  {
    if ((paramObject instanceof String))
    {
      this.isShowing = true;
      String str = (String)paramObject;
		TextDialog localTextDialog = new TextDialog(this.activity, str, new PromptButtonListener(this));
      localTextDialog.setOnDismissListener(new PromptDismissListener(this));
      localTextDialog.setCancelable(false);
      localTextDialog.show();
    }
  }

  private void showBindPhone(Object paramObject)
  {
    if ((paramObject instanceof Integer))
    {
      this.isShowing = true;
      int i = ((Integer)paramObject).intValue();
      RealNameDialog localRealNameDialog = new RealNameDialog(this.activity, i);
      localRealNameDialog.setCallback(new RealNameCallback(this));
      localRealNameDialog.setOnDismissListener(new RealNameDismissListener(this));
      localRealNameDialog.setCancelable(false);
      localRealNameDialog.show();
    }
  }

  /**
   * Drops pending prompts and references but does not close an open dialog. The handler is null
   * afterwards, so scheduleNext must not run on this queue again.
   */
  public void release()
  {
    this.activity = null;
    this.queue.clear();
    this.handler = null;
  }

  void enqueue(Activity paramActivity, int paramInt)
  {
    enqueue(paramActivity, null, paramInt, null, 0);
  }

  void enqueue(Activity paramActivity, int paramInt, Object paramObject)
  {
    enqueue(paramActivity, null, paramInt, paramObject, 0);
  }

  void enqueue(Activity paramActivity, String paramString, int paramInt, Object paramObject)
  {
    enqueue(paramActivity, paramString, paramInt, paramObject, 0);
  }

  /**
   * checkShouldShow always runs first and updates the per-user preferences, even for items that
   * end up dropped. For a bind-phone item the daily rule can be overridden. Data 3 has bit 2 set,
   * so it is queued as data 2; data 1 is dropped.
   */
  public void enqueue(Activity paramActivity, String paramString, int paramInt1, Object paramObject, int paramInt2)
  {
    boolean bool = checkShouldShow(paramActivity, paramString, paramInt1, paramObject);
    // a bind-phone prompt with flag 2 is shown even when the daily check said no
    if ((!bool) && (3 == paramInt1) && (paramObject instanceof Integer))
    {
      if ((((Integer)paramObject).intValue() & 0x2) != 2)
        bool = false;
      else
      {
        bool = true;
        paramObject = Integer.valueOf(2);
      }
    }
    if (bool)
    {
      // Every queued prompt is shown on the activity passed to the most recent enqueue.
      this.activity = paramActivity;
      PromptItem localPromptItem = new PromptItem();
      localPromptItem.type = paramInt1;
      localPromptItem.data = paramObject;
      localPromptItem.userName = paramString;
      localPromptItem.delay = paramInt2;
      this.queue.addLast(localPromptItem);
    }
    showNext();
  }

  /**
   * Preferences live in "<userName>_record"; a null name gives "null_record". Type 1 shows only
   * when isSameDay is false for both the first and the last login time. Type 2 always shows, type
   * 3 follows the counter rule below, and other types never show.
   */
  boolean checkShouldShow(Activity paramActivity, String paramString, int paramInt, Object paramObject)
  {
	SharedPreferences localSharedPreferences = paramActivity.getSharedPreferences(paramString + "_record", 0);
	SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    String str1 = localSharedPreferences.getString("last_login_time", "");
    String str2 = localSharedPreferences.getString("first_login_time", "");
    if (TextUtils.isEmpty(str2))
    {
		str2 = CommonUtils.getCurrentDateTime();
      localEditor.putString("first_login_time", str2);
      localEditor.commit();
    }
    // On the first call ever, the last login falls back to the first login, which was just set to
    // now.
    if (TextUtils.isEmpty(str1))
    str1 = str2;
    // The last login time is stamped before the decision, so the check below uses the previous
    // value. A second call sees this call's time.
    localEditor.putString("last_login_time", CommonUtils.getCurrentDateTime());
    localEditor.commit();
    boolean bool1 = CommonUtils.isSameDay(str1);
    boolean bool2 = CommonUtils.isSameDay(str2);
    int i = localSharedPreferences.getInt("show_bound_phone", 0);
    boolean bool3 = true;
    switch (paramInt)
    {
    default:
    	bool3 = false;
    	break;
    case 1:
		if ((!bool2) && (!bool1))
			break;
		bool3 = false;
		break;
    case 2:
		break;
    case 3:
		if (!bool2)
		{
			// the bind-phone prompt is counted and stops after three showings
			if (bool1)
			{
				if (i >= 3)
				{
					bool3 = false;
					break;
				}
				localEditor.putInt("show_bound_phone", i + 1);
			}
			else
			{
				localEditor.putInt("show_bound_phone", 1);
			}
			localEditor.commit();
			break;
		}
		bool3 = false;
		break;
    }
    localEditor.apply();
    return bool3;
  }
}
