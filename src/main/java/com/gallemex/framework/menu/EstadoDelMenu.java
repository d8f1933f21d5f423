/*
 * Saves whether a menu is visible together with a view's inherited saved state, so the flag
 * survives being written to and rebuilt from a Parcel. The flag is written after the superclass
 * data and read back in that same order.
 */
package com.gallemex.framework.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class EstadoDelMenu extends View.BaseSavedState{
	private boolean menuVisible;

	public EstadoDelMenu(Parcelable superState) {
		super(superState);
	}

	private EstadoDelMenu(Parcel in) {
		super(in);
		// Any stored int other than 1 becomes false, which matches writeToParcel's 1/0 encoding.
		this.menuVisible = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		// Must stay after the superclass write so the parcel constructor reads fields in the same
		// order.
		out.writeInt(this.menuVisible ? 1 : 0);
	}

	public boolean elMenuEstaVisible() {
		return menuVisible;
	}

	public void fijarSiElMenuEstaVisible(boolean menuVisible) {
		this.menuVisible = menuVisible;
	}

	public static final Parcelable.Creator<EstadoDelMenu> CREATOR = new Parcelable.Creator<EstadoDelMenu>() {
		public EstadoDelMenu createFromParcel(Parcel in) {
			return new EstadoDelMenu(in);
		}

		public EstadoDelMenu[] newArray(int size) {
			return new EstadoDelMenu[size];
		}
	};
}
