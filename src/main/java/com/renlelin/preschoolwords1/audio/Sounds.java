package com.renlelin.preschoolwords1.audio;

/**
 * Convenience class that loads the core sounds.
 */
public class Sounds {

	public static void load() {
		AudioController ac=new AudioController();
		// Ids and names are parallel: CLICK plays menu.ogg, FLIP plays flip.ogg.
		int[] ids={SoundsConstant.CLICK,SoundsConstant.FLIP};
		String[] names={"menu.ogg","flip.ogg"};
		ac.loadSounds(ids, names);
	}
}
