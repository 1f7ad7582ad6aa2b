package com.pelmetor.wight;

public interface ExitListener2 {
    void onCancel(PayExitDialog dialog);

    void onAccept(PayExitDialog dialog);
}
