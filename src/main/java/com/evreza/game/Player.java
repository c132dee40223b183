/*
 * Simulates and draws the player unicorn in the same world units as Level, with wall bounces
 * keeping x roughly within -0.8 to 0.8. After activate, update runs input, wall bounce, movement
 * with gravity and platform landing in that order. The caller checks powerups separately with
 * handlePowerUpCollision and removes the returned index. A vertical speed of exactly 0 means
 * standing on a platform, which jumping, friction and animation choice all test. sMeter counts a
 * streak of sugar (positive) or salt (negative) pickups, and reaching 3 starts a special mode that
 * lasts while the meter runs back to 0.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Player {
    /**
     * direction 1 means facing right and 0 facing left. lastPlayed holds the last cheer index so
     * the same clip is not played twice in a row.
     */
    private int direction = 0, lastPlayed = 0;

    private Vector2 position = new Vector2(0, 0.4f), speed = new Vector2(0, 0);
    private boolean active = false, special = false;
    private float sMeter = 0;
    private Animation<TextureRegion> u_move, u_jump, u_idle, u_sugar, u_rocket;
    Sound rocketSound;
    Sound sugarSound;

    private Rectangle rect;
    Sound[] cheerSound;


    public Player(int unicornNum) {
        // Callers pass a zero-based unicorn number. After the increment, 0 selects files ending in
        // 01, and only unicorn number 4 gets the _m sound files.
        unicornNum++;
        u_move = loadAnim("anims/u_move_0" + unicornNum + ".png", 192, 128, 0.025f);
        u_jump = loadAnim("anims/u_jump_0" + unicornNum + ".png", 192, 128, 0.05f);
        u_idle = loadAnim("anims/u_idle_0" + unicornNum + ".png", 768, 512, 0.2f);
        u_sugar = loadAnim("anims/u_sugar_0" + unicornNum + ".png", 192, 128, 0.025f);
        u_rocket = loadAnim("anims/u_rocket_0" + unicornNum + ".png", 192, 128, 0.025f);

        rocketSound = Gdx.audio.newSound(Gdx.files.internal("rocket" + maleSuffix(unicornNum) + ".mp3"));
        sugarSound = Gdx.audio.newSound(Gdx.files.internal("sugar.mp3"));

        // The hitbox is 0.2 wide, centred on position.x, and only 0.001 tall, so it covers just
        // the line of the feet.
        rect = new Rectangle(-0.1f, 0, 0.2f, 0.001f);

        cheerSound = new Sound[6];
        for (int count = 0; count < cheerSound.length; count++) {
            String path = "cheer0" + (count + 1) + maleSuffix(unicornNum) + ".mp3";
            cheerSound[count] = Gdx.audio.newSound(Gdx.files.internal(path));
        }

    }

    private String maleSuffix(int i) {
        return (i == 4) ? "_m" : "";
    }

    public void reset() {
        position = new Vector2(0, 0.4f);
        speed = new Vector2(0, 0);
        active = false;
        special = false;
        sMeter = 0f;
        rect = new Rectangle(-0.1f, 0, 0.2f, 0.001f);
    }

    public void activate(boolean mute) {
        active = true;
        if (!mute) {
            cheerSound[0].play(0.4f);
        }
        direction = 1;
        // The launch is an upward speed of 2 with a slight drift to the right, matching direction
        // 1.
        speed.y = 2f;
        speed.x = 0.25f;
    }

    public boolean isActive() {
        return active;
    }

    private void handlePlatformCollision(Rectangle[] pRect) {
        for (int count = 0; count < pRect.length; count++) {
            // Only a falling player lands, so platforms can be passed from below. Landing zeroes
            // vertical speed and puts the feet on the platform's top edge.
            if (rect.overlaps(pRect[count]) && speed.y < 0) {
                speed.y = 0;
                position.y = pRect[count].y + pRect[count].height;
            }
        }
    }

    /**
     * Returns the index of the first overlapped powerup, or -1. Only one pickup counts per call,
     * and none count during special mode.
     */
    public int handlePowerUpCollision(Rectangle[] pURect, boolean[] pUSugar, boolean mute) {
        for (int count = 0; count < pURect.length; count++) {
            if (rect.overlaps(pURect[count]) && !special) {

                // A pickup of the other taste breaks the streak: at sMeter 2, a salt pickup resets
                // it to 0 and then counts it down to -1.
                if (pUSugar[count] && sMeter < 0 || !pUSugar[count] && sMeter > 0) {
                    sMeter = 0;
                }
                if (pUSugar[count] && sMeter >= 0) {
                    sMeter += 1;
                } else if (!pUSugar[count] && sMeter <= 0) {
                    sMeter -= 1;
                }
                // On the third pickup in a row, sugar leaves sMeter at 3 and salt at -3. move then
                // runs it back to 0 at one unit per second, so special mode lasts about three
                // seconds.
                if (sMeter >= 3 || sMeter <= -3) {
                    special = true;
                    if (sMeter < 0) {
                        // Salt starts the rocket: a fast sideways speed, and any fall slowed to a
                        // quarter.
                        speed.x = 3.5f;
                        if (speed.y < 0) {
                            speed.y *= 0.25f;
                        }
                        if (!mute) {
                            rocketSound.play(0.4f);
                        }
                    }else {
                        if (!mute) {
                            sugarSound.play(0.4f);
                        }
                    }
                }
                return count;
            }
        }
        return -1;
    }

    private void handleWallCollision() {
        // Bounces only when the player is beyond ±0.8 and still moving outward, so a player
        // already reversed is not caught again on the next frame.
        if ((position.x < -0.8f && speed.x < 0) || (position.x > 0.8f) && speed.x > 0) {
            // Reverses direction and keeps 40%, so 1.0 becomes -0.4. During the rocket the new
            // direction is reset to full rocket speed.
            speed.x *= -0.4f;
            if (special && sMeter < 0) {
                if (speed.x > 0) {
                    speed.x = 3.5f;
                }
                if (speed.x < 0) {
                    speed.x = -3.5f;
                }
            }
            // Tiny bounces are zeroed so the player comes to rest against the wall.
            if (Math.abs(speed.x) < 0.05f) {
                speed.x = 0;
            }
        }
    }

    public void update(Rectangle[] platform, float wallHeight, boolean mute) {
        if (active) {
            // move runs before platform collision, so a frame that sinks into a platform is
            // snapped back onto it before drawing.
            handleInput(mute);
            handleWallCollision();
            move();
            handlePlatformCollision(platform);
        }
    }

    public void lowGravity() {
        // While airborne, this adds 1 unit/s² of lift against move's gravity of 3, and it leaves a
        // standing player grounded.
        if (speed.y != 0) {
            speed.y += 1 * Gdx.graphics.getDeltaTime();
        }
    }

    public float getSMeter() {
        return sMeter;
    }

    private void move() {
        // Gravity is 3 units/s², applied once per frame with the frame delta.
        speed.y -= 3 * Gdx.graphics.getDeltaTime();
        position.x += speed.x * Gdx.graphics.getDeltaTime();
        position.y += speed.y * Gdx.graphics.getDeltaTime();
        // The hitbox follows the feet, with its left edge 0.1 left of centre and its bottom at
        // position.y.
        rect.x = position.x - 0.1f;
        rect.y = position.y;

        if (special) {
            // Sugar mode only counts down. Salt mode adds 4 units/s² of lift, a net 1 upward after
            // gravity, while counting up to 0.
            if (sMeter > 0) {
                sMeter -= Gdx.graphics.getDeltaTime();
                if (sMeter < 0) {
                    special = false;
                    sMeter = 0;
                }
            } else if (sMeter < 0) {
                speed.y += 4 * Gdx.graphics.getDeltaTime();
                sMeter += Gdx.graphics.getDeltaTime();
                if (sMeter > 0) {
                    special = false;
                    sMeter = 0;
                }
            }
        }

    }

    public Vector2 getPos() {
        return position;
    }

    public Rectangle getRect() {
        return rect;
    }

    private Animation<TextureRegion> loadAnim(String path, int charWidth, int charHeight, float speed) {
        Texture image = new Texture(path);
        TextureRegion[][] tmpRegion = TextureRegion.split(image, charWidth,
                charHeight);

        TextureRegion[] resRegion = new TextureRegion[(image.getWidth() / charWidth)
                * (image.getHeight() / charHeight)];

        for (int j = 0; j < image.getHeight() / charHeight; j++) {
            for (int i = 0; i < image.getWidth() / charWidth; i++) {
                resRegion[image.getWidth() / charWidth * j + i] = tmpRegion[j][i];
            }
        }
        return new Animation(speed, resRegion);
    }

    private void handleInput(boolean mute) {
        // The middle third of the screen steers left, the right third steers right and the left
        // third jumps. Pointers 0 and 1 are both checked so steering and jumping can be held
        // together.
        if (Gdx.input.isKeyPressed(Keys.LEFT) || (Gdx.input.isTouched(0) && (Gdx.input.getX(0) > gW() * 0.33f && Gdx.input.getX(0) < gW() * 0.67f) || (Gdx.input.isTouched(1) && Gdx.input.getX(1) > gW() * 0.33f && Gdx.input.getX(1) < gW() * 0.67f))) {
            // Base acceleration is 2 units/s². Steering against the current motion doubles it, and
            // rising adds 0.5 more.
            speed.x -= 2 * Gdx.graphics.getDeltaTime();
            if (speed.x > 0) {
                speed.x -= 2 * Gdx.graphics.getDeltaTime();
            }
            if (speed.y > 0) {
                speed.x -= 0.5f * Gdx.graphics.getDeltaTime();
            }
        } else if (Gdx.input.isKeyPressed(Keys.RIGHT) || (Gdx.input.isTouched(0) && Gdx.input.getX(0) > gW() * 0.67f) || (Gdx.input.isTouched(1) && Gdx.input.getX(1) > gW() * 0.67f)) {
            speed.x += 2 * Gdx.graphics.getDeltaTime();
            if (speed.x < 0) {
                speed.x += 2 * Gdx.graphics.getDeltaTime();
            }
            if (speed.y > 0) {
                speed.x += 0.5f * Gdx.graphics.getDeltaTime();
            }

        } else {
            // With no steering, speed is damped every frame, more strongly on the ground. At 60
            // frames per second the factor is about 0.88 on the ground and 0.98 in the air.
            if (speed.y == 0) {
                speed.x *= 0.9 - Gdx.graphics.getDeltaTime();
            } else {
                speed.x *= 1 - Gdx.graphics.getDeltaTime();
            }
        }

        // Sugar mode holds the jump on, so the player bounces again every time it lands.
        if (Gdx.input.isKeyPressed(Keys.UP) || Gdx.input.isKeyPressed(Keys.SPACE) ||
                (special && sMeter > 0) ||
                Gdx.input.isTouched(0) && Gdx.input.getX(0) < gW() * 0.33f ||
                Gdx.input.isTouched(1) && Gdx.input.getX(1) < gW() * 0.33f
        ) {
            // Jumps only start from the ground, and faster running gives a higher jump: speed.x
            // 0.5 gives 1.5, or 2.7 in sugar mode.
            if (speed.y == 0) {
                speed.y = Math.abs(speed.x) + 1;
                if (special && sMeter > 0) {
                    speed.y *= 1.8f;
                }
                // A cheer plays on 75% of jumps. MathUtils.random(5) picks 0 to 5, and if it
                // repeats the last clip the jump stays silent.
                if (MathUtils.random() < 0.75) {
                    int randSound = MathUtils.random(5);
                    if (randSound != lastPlayed && !mute) {
                        cheerSound[randSound].play(0.4f);
                    }
                    lastPlayed = randSound;
                }
            }
        }
    }

    private int gH() {
        return Gdx.graphics.getHeight();
    }

    private int gW() {
        return Gdx.graphics.getWidth();
    }

    public TextureRegion getPlayerImage(float stateTime) {
        // Turns to face the way the player moves, and keeps the current direction while speed.x is
        // 0.
        if (speed.x < 0 && direction == 1 || speed.x > 0 && direction == 0) {
            direction = (direction + 1) % 2;
        }

        TextureRegion result;

        // Special modes take priority. After them come idle when nearly still on the ground,
        // running on the ground, and jumping in the air.
        if (special && sMeter > 0) {
            result = u_sugar.getKeyFrame(stateTime, true);
        } else if (special && sMeter < 0) {
            result = u_rocket.getKeyFrame(stateTime, true);
        } else if (speed.len() < 0.06f && speed.y == 0) {
            result = u_idle.getKeyFrame(stateTime, true);
        } else if (speed.y == 0) {
            result = u_move.getKeyFrame(stateTime, true);
        } else {
            result = u_jump.getKeyFrame(stateTime, true);
        }
        // Regions are shared by every call, so the flip is set from the region's current state
        // rather than toggled each frame. Unflipped art faces right.
        if (result.isFlipX() && direction == 1) {
            result.flip(true, false);
        }
        if (!result.isFlipX() && direction == 0) {
            result.flip(true, false);
        }
        return result;
    }

    private int cameraShift(float progress) {
        // The camera shift is in pixels, using the same gW/2 scale as Platform.render so the
        // player and platforms scroll together.
        return (int) (gW() / 2 * progress);
    }

    public void render(SpriteBatch batch, float progress, float stateTime) {

        // Tilts 13 degrees per unit of vertical speed, mirrored when facing left, level in sugar
        // mode and clamped to ±80, so speed.y 2 gives 26 degrees.
        float rotation = speed.y * 13;
        if (direction == 0) {
            rotation *= -1;
        }
        if (special && sMeter > 0) {
            rotation = 0;
        }
        rotation = MathUtils.clamp(rotation, -80, 80);

        TextureRegion playerImage = getPlayerImage(stateTime);

        float unicornWidth = gW() * 0.3f;
        float unicornHeight = gW() * 0.2f;
        // Centres the sprite on position.x. Rotation pivots halfway across the sprite and 0.1 gW
        // above its bottom edge.
        float unicornXOffset = gW() / 2.0f - unicornWidth * 0.5f;
        float unicornYOffset = gW() * 0.1f;
        float unicornPosY = gW() / 2;
        float cameraShiftY = cameraShift(progress);
        batch.draw(playerImage, getPos().x * gW() / 2 + unicornXOffset,
                unicornPosY + getPos().y * gW() / 2 - cameraShiftY,
                unicornWidth * 0.5f, unicornYOffset, unicornWidth,
                unicornHeight, 1, 1, rotation);
    }
}
