/*
 * Game play screen: the constructor builds the camera, lighting, audio, input, game state and
 * instanced rendering. Each frame advances tweens and music, and, unless the game is paused, the
 * state, camera and lights. It then draws the background sprite, particles, 3D models, decals and
 * the HUD in that order. Lifecycle callbacks map onto the state: pause pauses it, and resume
 * starts an unpause countdown. show and hide notify the state and every registered audio. Leaving
 * goes through state.leave and onLeft, which switches to the menu or summary screen by destination
 * and passes a running frames-per-second average to the summary.
 */
package com.telravel.ephemeral.game;

import com.badlogic.gdx.graphics.g3d.attributes.PointLightsAttribute;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.particles.batches.BufferedParticleBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.TweenablePerspectiveCamera;
import com.telravel.ephemeral.common.AAudio;
import com.telravel.ephemeral.common.AScreen;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.game.entity.Ball;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.shader.EphemeralModelInstance;
import com.telravel.ephemeral.shader.InstancingProvider;
import com.telravel.ephemeral.shader.effect.EffectEnvironment;
import com.telravel.ephemeral.summary.SummaryScreen;

public class GameScreen extends AScreen implements Screen {

    /**
     * Gates the FPS averaging; the average is handed to the summary screen in onLeft.
     */
    private static final boolean SEND_AVG_FPS_TO_ANALYTICS = true;

    public final GameState state;
    public final GameInput input;
    public final GameAudio audio;

    public TweenablePerspectiveCamera camera;

    /**
     * Draws the instanced models; it is passed straight to the model batch each frame.
     */
    private InstancingProvider instancingProvider;

    public Array<EphemeralModelInstance> lightsInstancedModelInstances = new Array<EphemeralModelInstance>();
    /**
     * Drawn every frame under lightsEnvironment, and cleared on dispose.
     */
    public Array<EphemeralModelInstance> lightsModelInstances = new Array<EphemeralModelInstance>();
	public DecalBatch decalBatch;
    public EffectEnvironment lightsEnvironment;

    /**
     * lastFpsTime marks the last sample; totalFpsSecs counts the samples already folded into
     * avgFps.
     */
    private long lastFpsTime;
    private long totalFpsSecs;
    private float avgFps;

    public GameScreen(EphemeralGame game) {
        super(game);

        // The camera and environment are built before audio, input and state, which all hold this
        // screen.
        initializeCamera();
        initializeEnvironment();

        // GameAudio fetches the countdown sound from the asset manager here.
        audio = new GameAudio(this);
        audio.start();

        input = new GameInput(this);

        state = new GameState(this);

        instancingProvider = new InstancingProvider(this);

        lastFpsTime = TimeUtils.millis();
        totalFpsSecs = 0;
    }

    @Override
    public void render(float delta) {
        // Only depth is cleared; the space background sprite is the first thing drawn each frame.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);

        // Tweens, music and input keep updating while paused; GameInput's accelerometer handling
        // checks separately whether the game is active.
        tweenManager.update(delta);
        game.musicService.update(delta);

        if(!state.isPaused()) {
            state.update(delta);
            camera.update(delta);
            lightsEnvironment.update(delta);
        }
        input.update(delta);

        game.spriteBatch.begin();
        state.spaceBackground.renderSprite(delta, game.spriteBatch);
        game.spriteBatch.end();

        // Each renderer updates and emits particles into the first particle batch, which is drawn
        // later through the model batch.
        game.particleBatches.first().begin();
        for(AEntityRenderer renderer : renderers){
            renderer.update(delta);
            renderer.render3DParticle(delta);
        }
        game.particleBatches.first().end();

        // First pass draws the lit regular and instanced models; the second draws particles with
        // no environment.
        game.modelBatch.begin(camera);
        game.modelBatch.render(lightsModelInstances, lightsEnvironment);
        game.modelBatch.render(instancingProvider, lightsEnvironment);
        game.modelBatch.end();

        game.modelBatch.begin(camera);
        game.modelBatch.render(game.particleBatches.first());
        game.modelBatch.end();

        // Draws the decals queued during this frame, grouped by the camera strategy.
        decalBatch.flush();

        // The HUD panel and notifications are drawn last, over the 3D scene.
        game.spriteBatch.begin();
        state.panel.renderSprite(delta, game.spriteBatch);
        state.milestoneNotifications.renderSprite(delta, game.spriteBatch);
        state.gameFlowNotifications.renderSprite(delta, game.spriteBatch);
        game.spriteBatch.end();

        // running average of frames per second, sampled once per second
        if(SEND_AVG_FPS_TO_ANALYTICS) {
            // One sample per elapsed second: e.g. an average of 60 over 2 samples and a reading of
            // 30 give (60·2 + 30)/3 = 50; the first sample is taken as is.
            if (TimeUtils.millis() - lastFpsTime > 1000L) {
                if (totalFpsSecs > 0)
                    avgFps = (avgFps * totalFpsSecs + Gdx.graphics.getFramesPerSecond()) / (totalFpsSecs + 1);
                else
                    avgFps = Gdx.graphics.getFramesPerSecond();
                totalFpsSecs++;
                lastFpsTime = TimeUtils.millis();
            }
        }
    }

    @Override
    public void show() {
        super.show();

        Gdx.input.setInputProcessor(input);
        // Catching Back keeps the platform from handling it, so the screen's own back handling
        // applies; the cursor starts centred.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setCursorPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);

        // The state enters first, then ads are hidden and an interstitial is preloaded, then music
        // and audios are notified.
        state.onEnter();
        game.adService.showAds(false);
        game.adService.loadInterstitialAd();
        game.musicService.onEnterGame();
        for(AAudio audio : audios)
            audio.onEnter();
    }

    @Override
    public void hide() {
        state.onLeft();
        for(AAudio audio : audios)
            audio.onLeft();
    }

    @Override
    public void pause() {
        state.setPaused(true);
    }

    @Override
    public void resume() {
        // Resuming goes through a countdown instead of unpausing at once.
        state.startUnpauseCountdown();
    }

    @Override
    public void dispose() {
        state.dispose();
        lightsModelInstances.clear();
        decalBatch.dispose();
        instancingProvider.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // Keeps the perspective viewport equal to the current window size.
        camera.viewportWidth = Gdx.graphics.getWidth();
        camera.viewportHeight = Gdx.graphics.getHeight();
        camera.update();
    }

    private void initializeCamera(){
        // Perspective camera with a 67° field of view; the orthographic camera sets the sprite
        // batch projection for 2D drawing.
        camera = new TweenablePerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), tweenManager, this);

        orthoCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        orthoCamera.update();

        game.spriteBatch.setProjectionMatrix(orthoCamera.projection);

        ((BufferedParticleBatch) game.particleBatches.first()).setCamera(camera);

		decalBatch = new DecalBatch(new CameraGroupStrategy(camera));
    }

    private void initializeEnvironment(){
        // Grey ambient at 0.4 plus one bluish (0.5, 0.5, 1) directional light pointing along (1,
        // 1, -1).
        ColorAttribute ambientLight = new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f);

        lightsEnvironment = new EffectEnvironment(this);
        lightsEnvironment.set(ambientLight);
        // The balls' point lights are added to and removed from this attribute.
        lightsEnvironment.set(new PointLightsAttribute());

        lightsEnvironment.add((new DirectionalLight()).set(0.5f, 0.5f, 1f, 1f, 1f, -1f));
    }

    public void hideEntities(){
        state.grid.renderer.hide();
        for(Brick brick : state.bricks)
            brick.renderer.hide();
        for(Ball ball : state.balls)
            ball.renderer.hide();
        for(Player player : state.players)
            player.dock.renderer.hide();
    }

    /**
     * The camera, grid, bricks, balls and every player's dock all start their appear tweens with
     * the same argument, 2.
     */
    public void startAppearEffect(){
        camera.onStageStart();
        state.grid.renderer.startAppearTween(2);
        for(Brick brick : state.bricks)
            brick.renderer.startAppearTween(2);
        for(Ball ball : state.balls)
            ball.renderer.startAppearTween(2);
        for(Player player : state.players)
            player.dock.renderer.startAppearTween(2);
    }

    public void startDisappearEffect(){
        // Same set of entities as startAppearEffect, but run in reverse through the disappear
        // tweens.
        camera.onStageEnd();
        state.grid.renderer.startDisappearTween(2);
        for(Brick brick : state.bricks)
            brick.renderer.startDisappearTween(2);
        for(Ball ball : state.balls)
            ball.renderer.startDisappearTween(2);
        for(Player player : state.players)
            player.dock.renderer.startDisappearTween(2);
    }

    @Override
    public void onPhaseChange() {

    }

    @Override
    public boolean onClick(float screenX, float screenY) {
        if(state.panel.isClicked(screenX, screenY)){
            onPanelClicked();
            return true;
        }

        return false;
    }

    public void onPanelClicked(){
        state.panel.onClicked();
    }

    @Override
    public void onBackPressed() {
        // return to menu
        state.leave(GameState.DEST_MAIN_MENU);
    }

    @Override
    public float getStaticScale() {
        // Width over 1024, capped at 1: e.g. 768 px gives 0.75 and 1920 px gives 1.
        return Math.min(1024, (float) Gdx.graphics.getWidth()) / 1024;
    }

    @Override
    public void onLeaving() {
        game.musicService.onLeavingGame();
    }

    public void onLeft(){
        // Only the menu and summary destinations are handled; any other leaves the screen unchanged.
        switch(state.getDestination()){
            case GameState.DEST_MAIN_MENU: // return to menu
                // The resume screen's background is zoomed out when it exists and the menu's is
                // zoomed in before switching.
                if(game.resumeScreen != null)
                    game.resumeScreen.state.spaceBackground.instantZoomOut();
                game.menuScreen.state.spaceBackground.instantZoomIn();
                game.setScreen(game.menuScreen);
                break;
            case GameState.DEST_SUMMARY: // see summary

                // The summary screen is created lazily and reused on later games.
                if(game.summaryScreen == null)
                    game.summaryScreen = new SummaryScreen(game);

                game.summaryScreen.state.spaceBackground.instantZoomIn();
                game.summaryScreen.state.setPlayer(state.currentPlayer);
                game.summaryScreen.state.setGameScreenAvgFps(avgFps);

                // Achievements are finalized after the player is handed to the summary, before the
                // screen switches.
                state.currentPlayer.achievementHelper.finalize();

                game.menuScreen.state.spaceBackground.instantZoomOut();

                game.setScreen(game.summaryScreen);
                break;
        }
    }
}
