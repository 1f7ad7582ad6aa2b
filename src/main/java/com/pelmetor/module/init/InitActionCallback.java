/*
 * Reaches the game's listener through InitCallback.owner, read when the result arrives. With no
 * listener the result is dropped, and only the exact string "success" calls Success; everything
 * else calls fail.
 */
package com.pelmetor.module.init;

/**
 * End of init: the action's result goes to the game's InitListener.
 */
class InitActionCallback implements ActionCallback {
    final InitCallback owner;

    InitActionCallback(InitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String result) {
        if (owner.owner.listener == null) {
            return;
        }
        if ("success".equals(result)) {
            owner.owner.listener.Success(result);
        } else {
            owner.owner.listener.fail(result);
        }
    }
}
