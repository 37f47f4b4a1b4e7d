package com.telravel.ephemeral.shader;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.utils.Array;
import org.junit.Test;

/** The order the models are drawn in: a render order set on a model puts it before or after the others. */
public class RenderOrderTest {

    private static Renderable renderable(int renderOrder) {
        Renderable r = new Renderable();
        r.material = new Material();
        EphemeralRenderableExtras extras = new EphemeralRenderableExtras(null, null, null, null, null);
        extras.renderOrder = renderOrder;
        r.userData = extras;
        return r;
    }

    @Test
    public void equalRenderOrdersCompareEqual() {
        EphemeralRenderableSorter sorter = new EphemeralRenderableSorter();
        sorter.sort(new PerspectiveCamera(), new Array<Renderable>()); // as the model batch hands it its camera
        Renderable a = renderable(2), b = renderable(2), first = renderable(1);
        assertEquals(0, sorter.compare(a, a));
        assertEquals(0, Integer.signum(sorter.compare(a, b)) + Integer.signum(sorter.compare(b, a)));
        assertEquals(-1, sorter.compare(first, a));
        assertEquals(1, sorter.compare(a, first));
    }
}
