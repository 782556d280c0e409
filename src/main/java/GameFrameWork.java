/*
 * Runs a fixed-rate game loop on its own thread and moves the static gameState through waiting for
 * layout, loading content, intro, play, pause, settings and game over. The constructor sets
 * VISUALIZING and starts the loop. The loop waits until the panel has a width and a second has
 * passed, records the frame size, and then loads images and buttons before switching to INTRO. On
 * each pass the loop updates the Game while PLAYING and requests a repaint; Draw uses the same
 * state to choose overlays and which buttons are visible. Key handlers, mouse handlers and button
 * listeners change gameState and Game's static flags from the event thread.
 */
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

@SuppressWarnings("serial")
public class GameFrameWork extends Listeners {

	/**
	 * Set once, when VISUALIZING ends, from the panel's size; Draw stretches every overlay image
	 * to this width and height.
	 */
	public static int frameWidth;
	public static int frameHeight;

	/**
	 * Nanosecond conversion factors used by the loop's timing arithmetic.
	 */
	public static final long secInNanosec = 1000000000L;
	public static final long milisecInNanosec = 1000000L;

	public final static int GAME_FPS = 15;
	/**
	 * Integer division gives 1,000,000,000 / 15 = 66,666,666 ns, about 66 ms per loop pass.
	 */
	public final static long GAME_UPDATE_PERIOD = secInNanosec / GAME_FPS;

	public enum GameState {
		STARTING, VISUALIZING, GAME_CONTENT_LOADING, INTRO, SETTINGS, PLAYING, GAMEOVER, PAUSE, PREPARE_FOR_NEW_GAME
	}

	/**
	 * Static and written both from the loop thread and from event handlers. Volatile, so each
	 * thread reads the state the last writer left.
	 */
	public static volatile GameState gameState;

	/**
	 * Null until newGame runs. Draw calls game.Draw in PLAYING, GAMEOVER, PAUSE, SETTINGS and
	 * PREPARE_FOR_NEW_GAME, so those states need a game to exist first.
	 */
	public Game game;
	/**
	 * gameTime grows only while PLAYING is updated; lastTime is stamped right after each PLAYING
	 * update, so time spent in other states is not added on the next PLAYING pass.
	 */
	private long gameTime;
	private long lastTime;

	private BufferedImage introImg;
	private BufferedImage pauseImg;
	private BufferedImage gameOverImg;
	private BufferedImage startNewImg;
	private BufferedImage settingsImg;

	/**
	 * Null until LoadContent runs in STARTING; Draw and the listeners reach them through these
	 * static fields.
	 */
	public static JButton exitBtn, pauseBtn, playBtn;
	public static JButton settingsBtn, okSettingsBtn, chkBoxSoundOffBtn, chkBoxSoundOnBtn, chkBoxGridOffBtn,
			chkBoxGridOnBtn, chkBoxMusicOffBtn, chkBoxMusicOnBtn;

	public GameFrameWork() {

		// Starting in VISUALIZING makes the loop wait for the panel to get a real size before
		// anything reads getWidth or getHeight.
		gameState = GameState.VISUALIZING;

		// The loop sleeps on every pass, so it runs on this separate thread and the constructor
		// returns at once.
		Thread gameThread = new Thread() {
			@Override
			public void run() {
				GameLoop();
			}
		};
		gameThread.start();

	}

	/**
	 * Called only from the loop in STARTING, and that case switches to INTRO right after, so
	 * content loads once. An IOException is caught and ignored, which leaves the remaining image
	 * fields null.
	 */
	private void LoadContent() {

		try {

			URL introImgUrl = this.getClass().getResource("images/intro.png");
			introImg = ImageIO.read(introImgUrl);

			URL pauseImgUrl = this.getClass().getResource("images/paused.png");
			pauseImg = ImageIO.read(pauseImgUrl);

			URL startNewImgUrl = this.getClass().getResource("images/start_game.png");
			startNewImg = ImageIO.read(startNewImgUrl);

			URL settingsImgUrl = this.getClass().getResource("images/settings.png");
			settingsImg = ImageIO.read(settingsImgUrl);

			URL gameOverImgUrl = this.getClass().getResource("images/game_over.png");
			gameOverImg = ImageIO.read(gameOverImgUrl);

		} catch (IOException ex) {
		}

		// Each button gets three icons: normal, pressed and rollover. Swing swaps between them by
		// itself as the pointer moves over the button or presses it.
		Icon exitButNormalImg = new ImageIcon(getClass().getResource("buttons/exit_butNormal.png"));
		Icon exitButHoverImg = new ImageIcon(getClass().getResource("buttons/exit_butHover.png"));
		Icon exitButPressedImg = new ImageIcon(getClass().getResource("buttons/exit_butPressed.png"));

		exitBtn = new JButton();
		exitBtn.setIcon(exitButNormalImg);
		exitBtn.setPressedIcon(exitButPressedImg);
		exitBtn.setRolloverIcon(exitButHoverImg);

		// Border, focus ring and content fill are turned off so only the icon shows. Every button
		// starts hidden, and Draw reveals the ones that fit the current state.
		exitBtn.setBorder(null);
		exitBtn.setBackground(null);
		exitBtn.setOpaque(true);
		exitBtn.setBorderPainted(false);
		exitBtn.setContentAreaFilled(false);
		exitBtn.setFocusPainted(false);
		exitBtn.setVisible(false);
		// Absolute bounds take effect because setLayout(null) is called below. The x values 155,
		// 255 and 355 space the 90-pixel buttons 100 pixels apart.
		exitBtn.setBounds(155, 540, 90, 90);

		Icon pauseButNormalImg = new ImageIcon(getClass().getResource("buttons/pause_butNormal.png"));
		Icon pauseButHoverImg = new ImageIcon(getClass().getResource("buttons/pause_butHover.png"));
		Icon pauseButPressedImg = new ImageIcon(getClass().getResource("buttons/pause_butPressed.png"));

		pauseBtn = new JButton();
		pauseBtn.setIcon(pauseButNormalImg);
		pauseBtn.setPressedIcon(pauseButPressedImg);
		pauseBtn.setRolloverIcon(pauseButHoverImg);

		pauseBtn.setBorder(null);
		pauseBtn.setBackground(null);
		pauseBtn.setOpaque(true);
		pauseBtn.setBorderPainted(false);
		pauseBtn.setContentAreaFilled(false);
		pauseBtn.setFocusPainted(false);
		pauseBtn.setVisible(false);
		pauseBtn.setBounds(255, 540, 90, 90);

		Icon playButNormalImg = new ImageIcon(getClass().getResource("buttons/play_butNormal.png"));
		Icon playButHoverImg = new ImageIcon(getClass().getResource("buttons/play_butHover.png"));
		Icon playButPressedImg = new ImageIcon(getClass().getResource("buttons/play_butPressed.png"));

		playBtn = new JButton();
		playBtn.setIcon(playButNormalImg);
		playBtn.setPressedIcon(playButPressedImg);
		playBtn.setRolloverIcon(playButHoverImg);

		playBtn.setBorder(null);
		playBtn.setBackground(null);
		playBtn.setOpaque(true);
		playBtn.setBorderPainted(false);
		playBtn.setContentAreaFilled(false);
		playBtn.setFocusPainted(false);
		playBtn.setVisible(false);
		// Uses the same bounds as pauseBtn. Draw shows only one of the two at a time, so they swap
		// in place.
		playBtn.setBounds(255, 540, 90, 90);

		Icon settingsButNormalImg = new ImageIcon(getClass().getResource("buttons/settings_butNormal.png"));
		Icon settingsButHoverImg = new ImageIcon(getClass().getResource("buttons/settings_butHover.png"));
		Icon settingsButPressedImg = new ImageIcon(getClass().getResource("buttons/settings_butPressed.png"));

		settingsBtn = new JButton();
		settingsBtn.setIcon(settingsButNormalImg);
		settingsBtn.setPressedIcon(settingsButPressedImg);
		settingsBtn.setRolloverIcon(settingsButHoverImg);

		settingsBtn.setBorder(null);
		settingsBtn.setBackground(null);
		settingsBtn.setOpaque(true);
		settingsBtn.setBorderPainted(false);
		settingsBtn.setContentAreaFilled(false);
		settingsBtn.setFocusPainted(false);
		settingsBtn.setVisible(false);
		settingsBtn.setBounds(355, 540, 90, 90);

		Icon okButNormalImg = new ImageIcon(getClass().getResource("buttons/ok_butNormal.png"));
		Icon okButHoverImg = new ImageIcon(getClass().getResource("buttons/ok_butHover.png"));
		Icon okButPressedImg = new ImageIcon(getClass().getResource("buttons/ok_butPressed.png"));

		okSettingsBtn = new JButton();
		okSettingsBtn.setIcon(okButNormalImg);
		okSettingsBtn.setPressedIcon(okButPressedImg);
		okSettingsBtn.setRolloverIcon(okButHoverImg);

		okSettingsBtn.setBorder(null);
		okSettingsBtn.setBackground(null);
		okSettingsBtn.setOpaque(true);
		okSettingsBtn.setBorderPainted(false);
		okSettingsBtn.setContentAreaFilled(false);
		okSettingsBtn.setFocusPainted(false);
		okSettingsBtn.setVisible(false);
		okSettingsBtn.setBounds(255, 370, 90, 90);

		// checkbox button
		Icon chkBoxSoundOffNormalImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Normal.png"));
		Icon chkBoxSoundOffPressedImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Pressed.png"));
		Icon chkBoxSoundOffHoverImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Hover.png"));

		chkBoxSoundOffBtn = new JButton();
		chkBoxSoundOffBtn.setIcon(chkBoxSoundOffNormalImg);
		chkBoxSoundOffBtn.setPressedIcon(chkBoxSoundOffPressedImg);
		chkBoxSoundOffBtn.setRolloverIcon(chkBoxSoundOffHoverImg);

		chkBoxSoundOffBtn.setBorder(null);
		chkBoxSoundOffBtn.setBackground(null);
		chkBoxSoundOffBtn.setOpaque(true);
		chkBoxSoundOffBtn.setBorderPainted(false);
		chkBoxSoundOffBtn.setContentAreaFilled(false);
		chkBoxSoundOffBtn.setFocusPainted(false);
		chkBoxSoundOffBtn.setVisible(false);
		chkBoxSoundOffBtn.setBounds(365, 40, 90, 90);

		// checkbox button
		Icon chkBoxSoundOnNormalImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Normal.png"));
		Icon chkBoxSoundOnPressedImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Pressed.png"));
		Icon chkBoxSoundOnHoverImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Hover.png"));

		chkBoxSoundOnBtn = new JButton();
		chkBoxSoundOnBtn.setIcon(chkBoxSoundOnNormalImg);
		chkBoxSoundOnBtn.setPressedIcon(chkBoxSoundOnPressedImg);
		chkBoxSoundOnBtn.setRolloverIcon(chkBoxSoundOnHoverImg);

		chkBoxSoundOnBtn.setBorder(null);
		chkBoxSoundOnBtn.setBackground(null);
		chkBoxSoundOnBtn.setOpaque(true);
		chkBoxSoundOnBtn.setBorderPainted(false);
		chkBoxSoundOnBtn.setContentAreaFilled(false);
		chkBoxSoundOnBtn.setFocusPainted(false);
		chkBoxSoundOnBtn.setVisible(false);
		chkBoxSoundOnBtn.setBounds(365, 40, 90, 90);

		// checkbox button
		Icon chkBoxGridOffNormalImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Normal.png"));
		Icon chkBoxGridOffPressedImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Pressed.png"));
		Icon chkBoxGridOffHoverImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Hover.png"));

		chkBoxGridOffBtn = new JButton();
		chkBoxGridOffBtn.setIcon(chkBoxGridOffNormalImg);
		chkBoxGridOffBtn.setPressedIcon(chkBoxGridOffPressedImg);
		chkBoxGridOffBtn.setRolloverIcon(chkBoxGridOffHoverImg);

		chkBoxGridOffBtn.setBorder(null);
		chkBoxGridOffBtn.setBackground(null);
		chkBoxGridOffBtn.setOpaque(true);
		chkBoxGridOffBtn.setBorderPainted(false);
		chkBoxGridOffBtn.setContentAreaFilled(false);
		chkBoxGridOffBtn.setFocusPainted(false);
		chkBoxGridOffBtn.setVisible(false);
		chkBoxGridOffBtn.setBounds(365, 260, 90, 90);

		// checkbox button
		Icon chkBoxGridOnNormalImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Normal.png"));
		Icon chkBoxGridOnPressedImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Pressed.png"));
		Icon chkBoxGridOnHoverImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Hover.png"));

		chkBoxGridOnBtn = new JButton();
		chkBoxGridOnBtn.setIcon(chkBoxGridOnNormalImg);
		chkBoxGridOnBtn.setPressedIcon(chkBoxGridOnPressedImg);
		chkBoxGridOnBtn.setRolloverIcon(chkBoxGridOnHoverImg);

		chkBoxGridOnBtn.setBorder(null);
		chkBoxGridOnBtn.setBackground(null);
		chkBoxGridOnBtn.setOpaque(true);
		chkBoxGridOnBtn.setBorderPainted(false);
		chkBoxGridOnBtn.setContentAreaFilled(false);
		chkBoxGridOnBtn.setFocusPainted(false);
		chkBoxGridOnBtn.setVisible(false);
		chkBoxGridOnBtn.setBounds(365, 260, 90, 90);
		
		// checkbox button
		Icon chkBoxMusicOffNormalImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Normal.png"));
		Icon chkBoxMusicOffPressedImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Pressed.png"));
		Icon chkBoxMusicOffHoverImg = new ImageIcon(getClass().getResource("buttons/chkBoxOff_Hover.png"));

		chkBoxMusicOffBtn = new JButton();
		chkBoxMusicOffBtn.setIcon(chkBoxMusicOffNormalImg);
		chkBoxMusicOffBtn.setPressedIcon(chkBoxMusicOffPressedImg);
		chkBoxMusicOffBtn.setRolloverIcon(chkBoxMusicOffHoverImg);

		chkBoxMusicOffBtn.setBorder(null);
		chkBoxMusicOffBtn.setBackground(null);
		chkBoxMusicOffBtn.setOpaque(true);
		chkBoxMusicOffBtn.setBorderPainted(false);
		chkBoxMusicOffBtn.setContentAreaFilled(false);
		chkBoxMusicOffBtn.setFocusPainted(false);
		chkBoxMusicOffBtn.setVisible(false);
		chkBoxMusicOffBtn.setBounds(365, 150, 90, 90);

		// checkbox button
		Icon chkBoxMusicOnNormalImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Normal.png"));
		Icon chkBoxMusicOnPressedImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Pressed.png"));
		Icon chkBoxMusicOnHoverImg = new ImageIcon(getClass().getResource("buttons/chkBoxOn_Hover.png"));

		chkBoxMusicOnBtn = new JButton();
		chkBoxMusicOnBtn.setIcon(chkBoxMusicOnNormalImg);
		chkBoxMusicOnBtn.setPressedIcon(chkBoxMusicOnPressedImg);
		chkBoxMusicOnBtn.setRolloverIcon(chkBoxMusicOnHoverImg);

		chkBoxMusicOnBtn.setBorder(null);
		chkBoxMusicOnBtn.setBackground(null);
		chkBoxMusicOnBtn.setOpaque(true);
		chkBoxMusicOnBtn.setBorderPainted(false);
		chkBoxMusicOnBtn.setContentAreaFilled(false);
		chkBoxMusicOnBtn.setFocusPainted(false);
		chkBoxMusicOnBtn.setVisible(false);
		chkBoxMusicOnBtn.setBounds(365, 150, 90, 90);

		// Without a null layout manager, the setBounds positions above would be overridden.
		setLayout(null);

		add(settingsBtn);
		add(exitBtn);
		add(pauseBtn);
		add(playBtn);
		add(okSettingsBtn);

		add(chkBoxSoundOnBtn);
		add(chkBoxSoundOffBtn);

		add(chkBoxGridOnBtn);
		add(chkBoxGridOffBtn);
		
		add(chkBoxMusicOnBtn);
		add(chkBoxMusicOffBtn);
		
		// These listeners run on the event thread and write gameState; the loop thread picks up
		// the new state on its next pass.
		exitBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		settingsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gameState = GameState.SETTINGS;
			}
		});

		// Does the same as the P key in keyReleasedFramework: it pauses, stops the music and plays
		// the pause sound.
		pauseBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gameState = GameState.PAUSE;
				Game.music.stop();
				Game.sound.play("pause.wav");

			}
		});

		playBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gameState = GameState.PLAYING;
				Game.music.loop();
			}
		});

		// Leaves settings straight for PLAYING and restarts the music loop, the same as playBtn.
		okSettingsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gameState = GameState.PLAYING;
				Game.music.loop();
			}
		});

		// Draw shows the On button while Game.systemSound is true. Clicking it clears the flag,
		// and the next paint shows the Off button in the same place; the Off button does the
		// reverse.
		chkBoxSoundOnBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Game.systemSound = false;
			}
		});

		chkBoxSoundOffBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Game.systemSound = true;
			}
		});

		chkBoxGridOnBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Game.showGrid = false;
			}
		});

		chkBoxGridOffBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Game.showGrid = true;
			}
		});
	
		// Unlike the sound and grid toggles, the music toggle acts right away, stopping or looping
		// the music as well as setting the flag.
		chkBoxMusicOnBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Game.systemMusic = false;
				Game.music.stop();
			}
		});

		chkBoxMusicOffBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Game.systemMusic = true;
				Game.music.loop();
			}
		});
	}

	private void GameLoop() {

		// Counts time spent in VISUALIZING, measured between passes. It is local, because that
		// wait happens only once per run.
		long visualizingTime = 0;
		long lastVisualizingTime = System.nanoTime();

		long beginTime; // the time when each loop is started

		long timeTaken; // time taken by one loop iteration
		long timeLeft; // time left in each loop from the update period

		while (true) {

			beginTime = System.nanoTime(); // the start point of each game loop

			switch (gameState) {
			case PLAYING:
				// Adds the time elapsed since the previous PLAYING update. gameTime is then passed
				// to UpdateGame as the running play clock.
				gameTime += System.nanoTime() - lastTime;

				game.UpdateGame(gameTime, mousePosition());

				lastTime = System.nanoTime();
				break;
			case STARTING:
				LoadContent();

				gameState = GameState.INTRO;
				break;
			case VISUALIZING:
				// Both conditions must hold. A width of 0 or 1 means the panel is not laid out
				// yet, and otherwise it waits more than one second. At about 66 ms per pass, that
				// is roughly 16 passes.
				if (this.getWidth() > 1 && visualizingTime > secInNanosec) {

					frameWidth = this.getWidth();
					frameHeight = this.getHeight();

					gameState = GameState.STARTING;
				} else {
					visualizingTime += System.nanoTime() - lastVisualizingTime;

					lastVisualizingTime = System.nanoTime();
				}
				break;
			// Blocks the loop thread for 2 s, and the loop requests no repaint during that time.
			// The repaint after the switch already sees PREPARE_FOR_NEW_GAME. INTRO, PAUSE,
			// SETTINGS and PREPARE_FOR_NEW_GAME do no work here; they only get the repaint.
			case GAMEOVER:
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				gameState = GameState.PREPARE_FOR_NEW_GAME;

				break;
			}

			// Requested on every pass whatever the state, so overlays and button visibility set in
			// Draw are refreshed at the loop rate.
			repaint();

			timeTaken = System.nanoTime() - beginTime; // time taken
			// If a pass took 6 ms, then (66,666,666 - 6,000,000) / 1,000,000 = 60 ms of sleep. If
			// a pass took 70 ms, the result is negative and is raised to 10 below, so the loop
			// never runs faster than the target rate and always sleeps at least 10 ms.
			timeLeft = (GAME_UPDATE_PERIOD - timeTaken) / milisecInNanosec; // in milliseconds

			// if time is less than 10 ms, then we set as 10 cause we cant sleep
			// the thread for negative time
			if (timeLeft < 10) {
				timeLeft = 10;
			}
			try {
				// Provides the necessary delay and also yielding control so
				// that other thread can do work.

				Thread.sleep(timeLeft);

			} catch (InterruptedException ex) {
			}

		}
	}

	/**
	 * Only replaces game with a new Game. It does not reset Game's static score or level fields
	 * and does not change gameState, so callers reset what they need first.
	 */
	private void newGame() {

		game = new Game();

	}

	/**
	 * Runs on the painting side and also sets button visibility, so the buttons follow gameState
	 * one paint later. INTRO and GAMEOVER leave button visibility as it was, and STARTING and
	 * VISUALIZING draw nothing.
	 */
	@Override
	public void Draw(Graphics2D g2d) {
		switch (gameState) {
		case PLAYING:

			game.Draw(g2d, mousePosition());

			// Playing shows settings, exit and pause, and hides play, OK and all six toggles. This
			// clears whatever the SETTINGS or PAUSE screens had shown.
			settingsBtn.setVisible(true);
			exitBtn.setVisible(true);
			pauseBtn.setVisible(true);
			playBtn.setVisible(false);
			okSettingsBtn.setVisible(false);

			chkBoxSoundOffBtn.setVisible(false);
			chkBoxSoundOnBtn.setVisible(false);

			chkBoxGridOnBtn.setVisible(false);
			chkBoxGridOffBtn.setVisible(false);

			chkBoxMusicOnBtn.setVisible(false);
			chkBoxMusicOffBtn.setVisible(false);
			break;
		case GAMEOVER:

			game.Draw(g2d, mousePosition());
			g2d.drawImage(gameOverImg, 0, 0, frameWidth, frameHeight, null);

			break;
		case INTRO:

			g2d.drawImage(introImg, 0, 0, frameWidth, frameHeight, null);

			break;
		case PREPARE_FOR_NEW_GAME:

			game.Draw(g2d, mousePosition());
			// The start-new image is drawn on top of the game-over image, and both sit over the
			// last frame of the board.
			g2d.drawImage(gameOverImg, 0, 0, frameWidth, frameHeight, null);
			g2d.drawImage(startNewImg, 0, 0, frameWidth, frameHeight, null);

			break;
		case PAUSE:

			game.Draw(g2d, mousePosition());
			g2d.drawImage(pauseImg, 0, 0, frameWidth, frameHeight, null);

			// Pause and play occupy the same spot, so hiding one and showing the other swaps them.
			pauseBtn.setVisible(false);
			playBtn.setVisible(true);

			break;
		case SETTINGS:

			game.Draw(g2d, mousePosition());
			g2d.drawImage(settingsImg, 0, 0, frameWidth, frameHeight, null);

			okSettingsBtn.setVisible(true);
			pauseBtn.setVisible(false);
			playBtn.setVisible(true);

			// When the flag is true, the On image shows. Clicking it sets the flag false through
			// its listener, and the next paint shows the Off image. The grid and music pairs
			// follow the same rule.
			if (Game.systemSound) {
				chkBoxSoundOffBtn.setVisible(false);
				chkBoxSoundOnBtn.setVisible(true);
			} else {
				chkBoxSoundOffBtn.setVisible(true);
				chkBoxSoundOnBtn.setVisible(false);
			}

			if (Game.showGrid) {
				chkBoxGridOffBtn.setVisible(false);
				chkBoxGridOnBtn.setVisible(true);
			} else {
				chkBoxGridOffBtn.setVisible(true);
				chkBoxGridOnBtn.setVisible(false);
			}
									
			if(Game.systemMusic){
				chkBoxMusicOffBtn.setVisible(false);
				chkBoxMusicOnBtn.setVisible(true);
			}else{
				chkBoxMusicOffBtn.setVisible(true);
				chkBoxMusicOnBtn.setVisible(false);
			}
			break;
		}
	}

	/**
	 * Acts on key release, not key press, and only in the states listed below. P and ESC both stop
	 * the music and play the pause sound, going to PAUSE and SETTINGS respectively.
	 */
	@Override
	public void keyReleasedFramework(KeyEvent e) {
		switch (gameState) {
		case PLAYING:
			if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				// Releasing SPACE ends the fast drop that Game.fastDown controls. Releasing UP
				// writes 3 to Game.sleep.
				Game.fastDown = false;
			}
			if (e.getKeyCode() == KeyEvent.VK_UP) {
				Game.sleep = 3;
			}
			if (e.getKeyCode() == KeyEvent.VK_P) {
				gameState = GameState.PAUSE;
				Game.music.stop();
				Game.sound.play("pause.wav");
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				gameState = GameState.SETTINGS;
				Game.music.stop();
				Game.sound.play("pause.wav");
			}
			break;
		case INTRO:
			if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER) {
				newGame();
			}
			break;
		case PREPARE_FOR_NEW_GAME:
			if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				// Game's static score, level, speed and line count must be set here, because
				// newGame itself does not touch them. The mouse handler repeats the same four
				// resets.
				Game.score = 0;
				Game.level = 1;
				Game.levelSpeed = 10;
				Game.linesRemoved = 0;
				newGame();
			}
			break;
		case PAUSE:
			if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				gameState = GameState.PLAYING;
				Game.music.loop();
			}
			break;
		}
	}

	/**
	 * Only a left click counts, and it mirrors the keyboard actions for INTRO,
	 * PREPARE_FOR_NEW_GAME and PAUSE.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		switch (gameState) {
		case INTRO:
			if (e.getButton() == MouseEvent.BUTTON1) {
				newGame();
			}
			break;
		case PREPARE_FOR_NEW_GAME:
			if (e.getButton() == MouseEvent.BUTTON1) {
				Game.score = 0;
				Game.level = 1;
				Game.levelSpeed = 10;
				Game.linesRemoved = 0;
				newGame();
			}
			break;
		case PAUSE:
			if (e.getButton() == MouseEvent.BUTTON1) {
				gameState = GameState.PLAYING;
				Game.music.loop();
			}
			break;
		}
	}

	/**
	 * getMousePosition returns null when the pointer is outside the component. Both that case and
	 * any exception give (0, 0), so UpdateGame and Draw always receive a non-null point.
	 */
	private Point mousePosition() {
		try {
			Point mp = this.getMousePosition();

			if (mp != null) {
				return mp;

			} else {
				return new Point(0, 0);

			}

		} catch (Exception e) {
			return new Point(0, 0);

		}
	}
}
