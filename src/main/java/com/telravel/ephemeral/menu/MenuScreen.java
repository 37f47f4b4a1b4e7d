/*
 * Drives the main menu screen: it builds the menu's state, input and audio, routes clicks to
 * button actions, and switches screens once the state has finished leaving. A transition starts
 * with state.leave and a destination code; onLeaving and onLeft later act on that stored
 * destination. Each frame advances tweens, music and state, then updates and draws every renderer
 * in one sprite batch.
 */
package com.telravel.ephemeral.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.telravel.ephemeral.EphemeralGame;
import com.telravel.ephemeral.common.AScreen;
import com.telravel.ephemeral.common.entity.renderer.AEntityRenderer;
import com.telravel.ephemeral.credits.CreditsScreen;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.options.OptionsScreen;
import com.telravel.ephemeral.resume.ResumeScreen;

public class MenuScreen extends AScreen
{
	public final MenuState state;
	public final MenuInput input;
	public final MenuAudio audio;
	
	public MenuScreen(final EphemeralGame game)
	{
		super(game);
		
		state = new MenuState(this);
		input = new MenuInput(this);
		audio = new MenuAudio(this);
		
		audio.start();
	}

	@Override
	public float getStaticScale()
	{
		// Maps a 329-unit design width onto half the screen width; e.g. a 1316-pixel-wide screen
		// gives 658 / 329 = 2.
		return (Gdx.graphics.getWidth() / 2f) / 329f;
	}

	@Override
	public boolean onClick(float screenX, float screenY)
	{
		// Starts true, so a click while leaving is swallowed as handled; only a click that misses
		// every button while idle returns false.
		boolean handled = true;
		
		if(!state.isLeaving())
		{
			// Buttons are tested in this order and the first hit wins, so overlapping bounds go to
			// the earlier button; only credits, play and options play the tap sound.
			if(state.creditsButton.isClicked(screenX, screenY))
			{
				audio.onTap();
				onCreditsClicked();
			}
			else if(state.appsButton.isClicked(screenX, screenY))
				onAppsClicked();
			else if(state.playButton.isClicked(screenX, screenY))
			{
				audio.onTap();
				onPlayClicked();
			}
			else if(state.optionsButton.isClicked(screenX, screenY))
			{
				audio.onTap();
				onOptionsClicked();
			}
			else if(state.signButton.isClicked(screenX, screenY))
				onSignClicked();
			else if(state.achievementsButton.isClicked(screenX, screenY))
				onAchievementsClicked();
			else if(state.leaderboardsButton.isClicked(screenX, screenY))
				onLeaderboardsClicked();
			else if(state.shareButton.isClicked(screenX, screenY))
				onShareClicked();
			else
				handled = false;
		}
		
		return handled;
	}
	
	private void onCreditsClicked()
	{
		state.leave(MenuState.DEST_CREDITS);
	}
	
	private void onAppsClicked()
	{
		game.publisherService.showPublisherPage();
	}
	
	private void onPlayClicked()
	{
		// A game screen holding an active game sends the player to the resume screen instead of
		// starting a new game.
		if(game.gameScreen != null && game.gameScreen.state.isGameActive())
			state.leave(MenuState.DEST_CONTINUE);
		else
			state.leave(MenuState.DEST_GAME);
	}
	
	private void onOptionsClicked()
	{
		state.leave(MenuState.DEST_OPTIONS);
	}
	
	private void onSignClicked()
	{
		if(game.gameServices.isSignedIn())
			game.gameServices.signOut();
		else
			game.gameServices.signIn();
	}
	
	private void onAchievementsClicked()
	{
		if(game.gameServices.isSignedIn())
			game.gameServices.showAchievements();
	}
	
	private void onLeaderboardsClicked()
	{
		if(game.gameServices.isSignedIn())
			game.gameServices.showLeaderboards();
	}
	
	private void onShareClicked()
	{
		game.shareService.share();
	}

	@Override
	public void render(float delta)
	{
		tweenManager.update(delta);
		game.musicService.update(delta);
		state.update(delta);
		
		// Adjust view port
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		// Clear depth buffer
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        
        // Render sprites
        game.spriteBatch.begin();
        
        // Each renderer is updated and then drawn in list order, so later renderers draw over
        // earlier ones.
        for(AEntityRenderer renderer : renderers)
        {
        	renderer.update(delta);
        	renderer.renderSprite(delta, game.spriteBatch);
        }
        
        game.spriteBatch.end();
	}

	@Override
	public void show()
	{
		super.show();
		
		state.onEnter();
		audio.onEnter();
		
		Gdx.input.setInputProcessor(input);
		Gdx.input.setCatchKey(Input.Keys.BACK, false);
		Gdx.input.setCursorCatched(false);
		
		game.adService.showAds(true);
		game.musicService.onEnterMenu();
	}

	@Override
	public void hide()
	{
		audio.onLeft();
	}

	@Override
	public void pause()
	{
		audio.onPaused();
	}

	@Override
	public void resume()
	{
		audio.onResumed();
	}

	@Override
	public void dispose()
	{
		
	}

	public void onLeft()
	{
		// MenuState.onButtonsDisappeared calls this for the continue, options and credits
		// destinations; those screens are created on first use and reused afterward.
		switch(state.getDestination())
		{
			case MenuState.DEST_CONTINUE:
				if(game.resumeScreen == null)
					game.resumeScreen = new ResumeScreen(game);
				
				game.setScreen(game.resumeScreen);
			break;
			
			case MenuState.DEST_GAME:
				// Relies on onLeaving having put a new game screen in place for this destination.
				game.gameScreen.state.startNewGame();
				
				game.setScreen(game.gameScreen);
			break;
			
			case MenuState.DEST_OPTIONS:
				if(game.optionsScreen == null)
					game.optionsScreen = new OptionsScreen(game);
				
				game.setScreen(game.optionsScreen);
			break;
			
			case MenuState.DEST_CREDITS:
				if(game.creditsScreen == null)
					game.creditsScreen = new CreditsScreen(game);
				
				game.setScreen(game.creditsScreen);
			break;
		}
	}
	
	@Override
	public void onPhaseChange()
	{
		
	}

	@Override
	public void onBackPressed()
	{
		
	}

	@Override
	public void onLeaving()
	{
		// Only the game destination acts here: it replaces the game screen with a new one,
		// requests an interstitial ad and tells the music the menu is being left.
		switch(state.getDestination())
		{
			case MenuState.DEST_GAME:
				game.gameScreen = new GameScreen(game);
				game.adService.showInterstitialAd();
				game.musicService.onLeavingMenu();
			break;
		}
	}
}
