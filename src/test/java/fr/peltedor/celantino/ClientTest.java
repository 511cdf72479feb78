/*
 * Checks the boss renderer. It confirms that the model, texture and animation files exist as
 * resources, and that the main animation controller follows the boss as it idles, walks, is hurt,
 * fights in melee, throws and rages. playing runs animate, records the full animation name in
 * played and returns it without its prefix. The last step checks every recorded name against the
 * keys of the animation JSON.
 */
package fr.peltedor.celantino;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import fr.peltedor.celantino.client.GeneralCelantinoRenderer;
import fr.peltedor.celantino.entity.CelantinoSnowballEntity;
import fr.peltedor.celantino.entity.GeneralCelantinoEntity;
import fr.peltedor.celantino.registry.ModEntities;

import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.model.GeoModel;

class ClientTest extends ServerTestBase {
    /**
     * Collects each full animation name that was reached, for the final check against the file's
     * keys.
     */
    private final Set<String> played = new HashSet<>();

    private String playing(GeneralCelantinoRenderer renderer, GeneralCelantinoEntity boss) {
        renderer.animate(boss);
        // Reads the first stage of the current raw animation on the controller named main, which
        // is only up to date right after animate has run.
        String name = boss.getAnimatableInstanceCache().getManager().getAnimationControllers().get("main").getCurrentRawAnimation().getAnimationStages().get(0).animationName();
        played.add(name);
        return name.replace("animation.general_celantino.", "");
    }

    private void place(double x, double y) {
        dev.m_6027_(x, 64 + y, 0.5);
        dev.setDeltaMovement(Vec3.ZERO);
    }

    @Test
    void rendererFindsItsFilesAndMainControllerFollowsTheAction() {
        GeneralCelantinoRenderer renderer = (GeneralCelantinoRenderer) ModLoader.RENDERERS.get(ModEntities.GENERAL_CELANTINO.get());
        assertEquals(1.7F, renderer.shadowRadius());
        GeneralCelantinoEntity boss = ModEntities.GENERAL_CELANTINO.get().m_20615_(overworld);
        boss.m_6027_(0.5, 64, 0.5);
        overworld.m_7967_(boss);
        GeoModel<GeneralCelantinoEntity> model = renderer.getGeoModel();
        for (ResourceLocation file : List.of(model.getModelResource(boss), model.getTextureResource(boss), model.getAnimationResource(boss))) {
            // Each resource location is looked up on the classpath as /assets/<namespace>/<path>.
            assertNotNull(getClass().getResource("/assets/" + file.m_135827_() + "/" + file.m_135815_()));
        }

        // With dev at x 30.5 and no tick run yet, the controller shows idle; after one tick it
        // shows walk.
        place(30.5, 0);
        assertEquals("idle", playing(renderer, boss));
        tick(1);
        assertEquals("walk", playing(renderer, boss));
        // A hit switches to hurt at once, and after 9 ticks the controller is back on walk.
        boss.m_6469_(DamageSources.INSTANCE.mobAttack(dev), 1);
        assertEquals("hurt", playing(renderer, boss));
        tick(9);
        assertEquals("walk", playing(renderer, boss));
        boss.m_7327_(dev);
        assertEquals("melee", playing(renderer, boss));
        // At 6.5 out and 3 up, one tick gives snow_throw. A ranged hit from 20.5 gives
        // fireball_throw, and health set to 40 gives rage after a tick.
        place(6.5, 3);
        tick(1);
        assertEquals("snow_throw", playing(renderer, boss));
        place(20.5, 0);
        boss.m_6469_(DamageSources.INSTANCE.m_269390_(new CelantinoSnowballEntity(overworld, dev), dev), 1);
        tick(1);
        assertEquals("fireball_throw", playing(renderer, boss));
        boss.setHealth(40);
        tick(1);
        assertEquals("rage", playing(renderer, boss));

        // The animation file is opened under the celantino namespace directly.
        InputStreamReader animations = new InputStreamReader(getClass().getResourceAsStream("/assets/celantino/" + model.getAnimationResource(boss).m_135815_()));
        assertTrue(JsonParser.parseReader(animations).getAsJsonObject().getAsJsonObject("animations").keySet().containsAll(played));
    }
}
