package com.telravel.ephemeral.shader;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.utils.DefaultRenderableSorter;

public class EphemeralRenderableSorter extends DefaultRenderableSorter {

	@Override
	public int compare(Renderable o1, Renderable o2) {
		// Any non-null userData is cast to EphemeralRenderableExtras, so other userData types fail
		// here.
		if(o1.userData != null && o2.userData != null) {
			EphemeralRenderableExtras o1Extras = (EphemeralRenderableExtras)o1.userData;
			EphemeralRenderableExtras o2Extras = (EphemeralRenderableExtras)o2.userData;
			
			// Different render orders decide the order alone. Only when both are equal does the
			// default sort apply.
			if (o1Extras.renderOrder != o2Extras.renderOrder) {
				return o1Extras.renderOrder < o2Extras.renderOrder ? -1 : 1;
			}
		}
		
		return super.compare(o1, o2);
	}
	
}
