package com.cf.linno.android;

class StorageCheckCallback implements BooleanResultListener {

    StorageCheckCallback(LiApiHandler owner) {
        this.owner = owner;
    }

    final LiApiHandler owner;

	/**
	 * Relays the storage check to startListener. A failed check first sets errorCode to -3 on the
	 * owner, which the listener reports.
	 */
	@Override
	public void onResult(final boolean result) {
		if (result) {
			this.owner.startListener.onResult(true);
		} else {
			this.owner.errorCode = -3;
			this.owner.startListener.onResult(false);
		}
	}

}
