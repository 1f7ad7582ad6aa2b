/*
 * Shows login-time prompts one at a time: notices, text dialogs and a bind-phone dialog. enqueue
 * calls checkShouldShow, which also records per-user login times in preferences, appends the item
 * if it passes, and then calls showNext. showNext removes the head of the queue only while nothing
 * is showing. Each show method sets isShowing and gives the dialog listeners built with this
 * queue; the shown button listener clears the flag and calls showNext again.
 */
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

class PromptQueue
{
  static final int typeDialog = 1;
  static final int typeNotice = 2;
  static final int typeBindPhone = 3;
  static final int dispatchMessageWhat = 492001;
  Activity activity;
  /**
   * Pending prompts in arrival order; removeFirst in showNext keeps the queue first-in, first-out.
   */
  LinkedList<PromptItem> queue = new LinkedList();
  /**
   * While true, showNext and scheduleNext do nothing, so at most one prompt is on screen at a
   * time.
   */
  boolean isShowing = false;
  Handler handler = new PromptHandler(this, Looper.getMainLooper());

  private void scheduleNext(int delay)
  {
    if ((this.queue.size() > 0) && (!this.isShowing))
      this.handler.sendEmptyMessageAtTime(dispatchMessageWhat, delay);
  }

  /**
   * Unknown types display nothing and leave isShowing false, and so does data of the wrong class
   * in the show methods.
   */
  void dispatchItem(PromptItem item)
  {
    switch (item.type)
    {
    default:
      return;
    case typeDialog:
      showDialog(item.data);
      return;
    case typeNotice:
      showNotice(item.data);
      return;
    case typeBindPhone:
      showBindPhone(item.data);
      return;
    }
  }

  private void showNotice(Object data)
  {
    if ((data instanceof NoticeInfo))
    {
      this.isShowing = true;
      NoticeInfo notice = (NoticeInfo)data;
      if (TextUtils.isEmpty(notice.getContent()))
      {
        // nothing to show, move on to the next prompt
        this.isShowing = false;
        showNext();
        return;
      }
		MessageDialog dialog = new MessageDialog(this.activity, notice.getContent(), "公告", new NoticeClickListener(this));
      dialog.setOnDismissListener(new NoticeDismissListener(this));
      dialog.setCancelable(false);
      dialog.show();
    }
  }
  
  /**
   * The only place an item leaves the queue. It is called after each enqueue and from the dialog
   * listeners.
   */
  final void showNext()
  {
    if ((this.queue.size() > 0) && (!this.isShowing))
      dispatchItem(this.queue.removeFirst());
  }

  private void showDialog(Object data)
  {
    if ((data instanceof String))
    {
      this.isShowing = true;
      String message = (String)data;
		TextDialog dialog = new TextDialog(this.activity, message, new PromptButtonListener(this));
      dialog.setOnDismissListener(new PromptDismissListener(this));
      dialog.setCancelable(false);
      dialog.show();
    }
  }

  private void showBindPhone(Object data)
  {
    if ((data instanceof Integer))
    {
      this.isShowing = true;
      int flags = ((Integer)data).intValue();
      RealNameDialog dialog = new RealNameDialog(this.activity, flags);
      dialog.setCallback(new RealNameCallback(this));
      dialog.setOnDismissListener(new RealNameDismissListener(this));
      dialog.setCancelable(false);
      dialog.show();
    }
  }

  /**
   * Drops the activity, the pending items and the handler; a prompt already on screen is left as
   * it is.
   */
  public void release()
  {
    this.activity = null;
    this.queue.clear();
    this.handler = null;
  }

  void enqueue(Activity activity, int type)
  {
    enqueue(activity, null, type, null, 0);
  }

  void enqueue(Activity activity, int type, Object data)
  {
    enqueue(activity, null, type, data, 0);
  }

  void enqueue(Activity activity, String userName, int type, Object data)
  {
    enqueue(activity, userName, type, data, 0);
  }

  /**
   * this.activity is replaced only when an item is accepted, and every later show uses that one
   * activity, including items queued earlier.
   */
  public void enqueue(Activity activity, String userName, int type, Object data, int delay)
  {
    boolean show = checkShouldShow(activity, userName, type, data);
    // a bind-phone prompt with flag 2 is shown even when the daily check said no
    if ((!show) && (typeBindPhone == type) && (data instanceof Integer))
    {
      // For example, data 3 that failed the check has bit 2 set, so it is shown reduced to 2,
      // which drops the login-tip bit; data 1 stays hidden.
      if ((((Integer)data).intValue() & 0x2) != 2)
        show = false;
      else
      {
        show = true;
        data = Integer.valueOf(2);
      }
    }
    if (show)
    {
      this.activity = activity;
      PromptItem item = new PromptItem();
      item.type = type;
      item.data = data;
      item.userName = userName;
      item.delay = delay;
      this.queue.addLast(item);
    }
    // Called whether or not an item was added.
    showNext();
  }

  boolean checkShouldShow(Activity activity, String userName, int type, Object data)
  {
	// One preferences file per user name, so user a uses a_record; a null userName yields
	// null_record through string concatenation.
	SharedPreferences prefs = activity.getSharedPreferences(userName + "_record", 0);
	SharedPreferences.Editor editor = prefs.edit();
    String lastLoginTime = prefs.getString("last_login_time", "");
    String firstLoginTime = prefs.getString("first_login_time", "");
    if (TextUtils.isEmpty(firstLoginTime))
    {
		firstLoginTime = CommonUtils.getCurrentDateTime();
      editor.putString("first_login_time", firstLoginTime);
      editor.commit();
    }
    if (TextUtils.isEmpty(lastLoginTime))
    lastLoginTime = firstLoginTime;
    // last_login_time is overwritten with the current time before the comparisons, so the value
    // read above is the previous call's time. Every call counts, including one for a notice.
    editor.putString("last_login_time", CommonUtils.getCurrentDateTime());
    editor.commit();
    boolean lastLoginToday = CommonUtils.isSameDay(lastLoginTime);
    boolean firstLoginToday = CommonUtils.isSameDay(firstLoginTime);
    int bindPhoneShows = prefs.getInt("show_bound_phone", 0);
    boolean show = true;
    switch (type)
    {
    default:
    	show = false;
    	break;
    // A text dialog shows only when both isSameDay checks are false; notices always pass.
    case typeDialog:
		if ((!firstLoginToday) && (!lastLoginToday))
			break;
		show = false;
		break;
    case typeNotice:
		break;
    // When firstLoginToday is false and lastLoginToday is true, stored counts 0, 1 and 2 show the
    // prompt and store 1, 2 and 3, and a stored 3 blocks it. When lastLoginToday is false, the
    // count restarts at 1 and the prompt shows.
    case typeBindPhone:
		if (!firstLoginToday)
		{
			// the bind-phone prompt is counted and stops after three showings
			if (lastLoginToday)
			{
				if (bindPhoneShows >= 3)
				{
					show = false;
					break;
				}
				editor.putInt("show_bound_phone", bindPhoneShows + 1);
			}
			else
			{
				editor.putInt("show_bound_phone", 1);
			}
			editor.commit();
			break;
		}
		show = false;
		break;
    }
    editor.apply();
    return show;
  }
}
