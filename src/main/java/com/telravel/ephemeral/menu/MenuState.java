/*
 * Holds the main menu's entities and exit logic: the constructor creates the background and
 * buttons and starts all but the logged status, onEnter reverts them and plays entry tweens, and
 * leave plays exit tweens once and records the destination. update polls the game services each
 * frame and reacts only when the sign-in result differs from the last check, showing or hiding the
 * logged status and toggling the three account buttons. onButtonsDisappeared hands the continue,
 * options and credits destinations back to the screen.
 */
package com.telravel.ephemeral.menu;

import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.SpaceBackground;
import com.telravel.ephemeral.menu.entity.AchievementsButton;
import com.telravel.ephemeral.menu.entity.AppsButton;
import com.telravel.ephemeral.menu.entity.CreditsButton;
import com.telravel.ephemeral.menu.entity.LeaderboardsButton;
import com.telravel.ephemeral.menu.entity.LoggedStatus;
import com.telravel.ephemeral.menu.entity.OptionsButton;
import com.telravel.ephemeral.menu.entity.PlayButton;
import com.telravel.ephemeral.menu.entity.ShareButton;
import com.telravel.ephemeral.menu.entity.SignButton;

public class MenuState extends AState<MenuScreen>
{
	/**
	 * Destination codes passed to leave and read back by the screen's onLeft and onLeaving
	 * switches.
	 */
	public static final int DEST_CONTINUE	= 0;
	public static final int DEST_GAME 		= 1;
	public static final int DEST_OPTIONS	= 2;
	public static final int DEST_CREDITS	= 3;
	
	public SpaceBackground spaceBackground;
	public LoggedStatus loggedStatus;
	public CreditsButton creditsButton;
	public PlayButton playButton;
	public AppsButton appsButton;
	public OptionsButton optionsButton;
	public SignButton signButton;
	public AchievementsButton achievementsButton;
	public LeaderboardsButton leaderboardsButton;
	public ShareButton shareButton;
	
	/**
	 * Starts false, so the first update while signed in counts as a change.
	 */
	private boolean lastCheckSigned;
	
	public MenuState(MenuScreen screen)
	{
		super(screen);
		
		spaceBackground = new SpaceBackground(this);
		// Not started here; onLoggedChange starts it only when the result is signed in.
		loggedStatus = new LoggedStatus(this);
		creditsButton = new CreditsButton(this);
		playButton = new PlayButton(this);
		appsButton = new AppsButton(this);
		optionsButton = new OptionsButton(this);
		signButton = new SignButton(this);
		achievementsButton = new AchievementsButton(this);
		leaderboardsButton = new LeaderboardsButton(this);
		shareButton = new ShareButton(this);
		
		spaceBackground.start();
		creditsButton.start();
		playButton.start();
		appsButton.start();
		optionsButton.start();
		signButton.start();
		achievementsButton.start();
		leaderboardsButton.start();
		shareButton.start();
		
		lastCheckSigned = false;
	}
	
	@Override
	public void update(float delta)
	{
		boolean signedIn = screen.game.gameServices.isSignedIn();
		
		if(signedIn != lastCheckSigned)
		{
			lastCheckSigned = signedIn;
			onLoggedChange();
		}
	}
	
	private void onLoggedChange()
	{
		if(lastCheckSigned)
		{
			loggedStatus.start();
			loggedStatus.appear();
		}
		else
			loggedStatus.disappear();
			
		signButton.onLoggedChange(lastCheckSigned);
		achievementsButton.onLoggedChange(lastCheckSigned);
		leaderboardsButton.onLoggedChange(lastCheckSigned);
	}

	@Override
	public void onEnter()
	{
		super.onEnter();
		
		loggedStatus.revert();
		creditsButton.revert();
		playButton.revert();
		appsButton.revert();
		optionsButton.revert();
		signButton.revert();
		achievementsButton.revert();
		leaderboardsButton.revert();
		shareButton.revert();
		
		spaceBackground.zoomOut();
		
		creditsButton.appear();
		playButton.appear();
		appsButton.appear();
		optionsButton.appear();
		signButton.appear();
		signButton.slideIn();
		achievementsButton.appear();
		achievementsButton.slideIn();
		leaderboardsButton.appear();
		leaderboardsButton.slideIn();
		shareButton.appear();
		shareButton.slideIn();
		
		// Reapplies the last known sign-in result on every entry, without waiting for update to
		// detect a change.
		onLoggedChange();
	}

	@Override
	public void leave(int destination)
	{
		// Repeated calls while leaving is true do nothing, so the first destination stands.
		if(!leaving)
		{
			super.leave(destination);
			
			loggedStatus.disappear();
			creditsButton.disappear();
			playButton.disappear();
			appsButton.disappear();
			optionsButton.disappear();
			signButton.disappear();
			signButton.slideOut();
			achievementsButton.disappear();
			achievementsButton.slideOut();
			leaderboardsButton.disappear();
			leaderboardsButton.slideOut();
			shareButton.disappear();
			shareButton.slideOut();
			
			switch(destination)
			{
				// Only the game destination zooms the background in; the others leave it as is.
				case DEST_GAME:
					spaceBackground.zoomIn();
				break;
			}
		}
	}

	@Override
	public void dispose()
	{
		
	}
	
	public void onButtonsDisappeared()
	{
		// The game destination has no case, so this method never calls onLeft for it.
		switch(destination)
		{
			case DEST_CONTINUE:
			case DEST_OPTIONS:
			case DEST_CREDITS:
				screen.onLeft();
			break;
		}
	}
}
