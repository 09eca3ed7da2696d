package com.cf.linno.android;

class StorageCheckCallback implements BooleanResultListener {

    StorageCheckCallback(LiApiHandler owner) {
        this.owner = owner;
    }

    final LiApiHandler owner;

	/**
	 * Relays the storage check to startListener. A failed check also leaves errorCode at -3 on the
	 * owner.
	 */
	@Override
	public void onResult(final boolean result) {
		if (result) {
			this.owner.startListener.onResult(true);
		} else {
			this.owner.startListener.onResult(false);
			this.owner.errorCode = -3;
		}
	}

}
