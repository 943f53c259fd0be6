/*
 * Drives the player character: key codes choose a numeric state and direction, and per-tick
 * callbacks turn them into movement and tile collision. onKeyPressed, setJumping and takeHit
 * switch states through setState, which runs entry side effects such as spawning fireballs or
 * releasing a platform. getDeltaX and getDeltaY then give the step for the current state and
 * direction. moveHorizontal, stepDown, landAt and updateWalk probe tile types around the hit box
 * in world before calling moveBy, which shifts posX, posY and the sprite together. update runs the
 * blink, hover and power timers and the shot cooldown, and frozen stops keys, update and moveBy
 * alike.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hero extends Actor {

    private int moveTicks = 0;
    private int bobCount = 0;
    private int shootTicks = 0;
    private int climbTicks = 0;

    /**
     * The y argument is the foot line: the center is placed 21 pixels above it, so posY +
     * halfHeight equals y. The speeds set here feed getDeltaX and getDeltaY: moveSpeed 4 when
     * walking, runSpeed 7 when rising, and gravity 3 or maxFallSpeed 4 sideways in states 2 and 5.
     */
    public static Hero create(int x, int y, GameWorld world) {
        Hero hero = new Hero(x, y - 21, 7, 21, world);
        Image tileset = Assets.getImage(3);
        int frameWidth = 27;
        int frameHeight = 43;
        hero.idleFrames = Frames.idle;
        hero.walkFrames = Frames.walk;
        hero.jumpFrames = Frames.jump;
        hero.climbFrames = Frames.climb;
        hero.fallFrames = Frames.fall;
        hero.hitFrames = Frames.hit;
        hero.dieFrames = Frames.die;
        hero.swimFrames = Frames.swim;
        hero.attackFrames = Frames.attack;
        hero.shootFrames = Frames.shoot;
        hero.moveSpeed = 4;
        hero.runSpeed = 7;
        hero.fallSpeed = 6;
        hero.gravity = 3;
        hero.maxFallSpeed = 4;
        hero.sprite = new Sprite(tileset, frameWidth, frameHeight);
        hero.sprite.setFrameSequence(hero.idleFrames);
        // The sprite is drawn 6 pixels further left than the 7-pixel half width, so the 27-pixel
        // frame sits around the narrower hit box; setCenter uses the same offset and must stay
        // in step with it.
        hero.sprite.setPosition(hero.posX - hero.halfWidth - 6, hero.posY - hero.halfHeight);
        hero.sprite.defineReferencePixel(hero.halfWidth, hero.halfHeight);
        hero.setState(0);
        return hero;
    }

    /**
     * Always hands 7 and 21 to Actor, whatever halfWidth and halfHeight are passed in.
     */
    private Hero(int x, int y, int halfWidth, int halfHeight, GameWorld world) {
        super(x, y, 7, 21, world);
    }

    /**
     * In most states key 3 picks the direction that getDeltaX moves toward negative x (-1, 5 or
     * 7), and key 4 picks the positive one (1, 6 or 8).
     */
    public final void onKeyPressed(int keyCode) {
        if (frozen) {
            return;
        }

        // -999 means no new direction was chosen
        int nextState = -999;

        switch (keyCode) {
            // Key -1 in state 1 or 3 stops the walk. It goes to state 10 when powered, whose entry
            // fires a fireball, and to state 0 otherwise.
            case -1:
                if (state == 3 || state == 1) {
                    if (powered) {
                        setState(10);
                    } else {
                        setState(0);
                    }
                }
                break;
            // Key 2 only acts when attached in state 9, dropping straight into state 5 with
            // direction 4. Every branch returns, so nothing falls through into the key 5 case.
            case 2:
                switch (state) {
                    case 2:
                    case 5:
                    case 6:
                    case 7:
                        return;
                    case 9:
                        setDirection(4);
                        setState(5);
                        return;
                    default:
                        return;
                }

                case 5:
                    // While knocked back, this key is ignored.
                    if (knockedBack) {
                        break;
                    } else {
                        switch (state) {
                            case 4:
                            case 6:
                            case 7:
                                return;
                            case 2:
                            case 5:
                            case 9:
                                // The shot is delayed: the current frames are saved and a swap
                                // sequence is shown, then moveBy restores them and fires the
                                // bubble on its second call. Setting cooldown to 8 blocks another
                                // shot for 8 updates.
                                if (cooldown <= 0) {
                                    cooldown = 8;
                                    savedFrames = getFrames();
                                    savedFrame = sprite.getFrame();
                                    if (state == 9) {
                                        sprite.setFrameSequence(Frames.swapAlt);
                                    } else {
                                        sprite.setFrameSequence(Frames.swap);
                                    }
                                    swapPending = true;
                                    swapCounter = 0;
                                }
                                return;
                            default:
                                // In the remaining states the hero switches to state 4 and the
                                // bubble is added at once.
                                if (cooldown <= 0) {
                                    setState(4);
                                    cooldown = 8;
                                    world.addSprite(world.projectiles, createBubble());
                                }
                                break;
                        }
                    }
                    break;
                case 3:
                case 4:
                    switch (state) {
                        case 1:
                            // In state 1, only the key opposite the current facing turns the hero
                            // around; pressing toward the current facing changes nothing.
                            if (keyCode == 3 && direction == 1 || keyCode == 4 && direction == -1) {
                                nextState = getReverseDirection();
                            }
                            break;
                        case 2:
                            nextState = keyCode == 3 ? 5 : 6;
                            break;
                        case 5:
                            nextState = keyCode == 3 ? 7 : 8;
                            break;
                        case 6:
                        case 7:
                            return;
                        case 9:
                            nextState = keyCode == 3 ? -1 : 1;
                            break;
                        // From any other state the key starts a walk in state 1, facing -1 or 1.
                        default:
                            setState(1);
                            nextState = keyCode == 3 ? -1 : 1;
                            break;
                    }
                    if (nextState != -999) {
                        setDirection(nextState);
                    }
                    break;
                case 1:
                    switch (state) {
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                            return;
                        default:
                            // Direction 3 makes getDeltaX return 0, so the jump goes straight up
                            // at runSpeed 7 per step.
                            setState(2);
                            setDirection(3);
                            break;
                    }
                    break;
                case 49:
                case 51:
                    switch (state) {
                        case 6:
                        case 7:
                            return;
                        case 2:
                        case 5:
                            // In the air, keys 49 and 51 only bend a straight rise or drop
                            // (direction 3 or 4) toward 5 or 6. A jump that is already slanting
                            // keeps its direction.
                            if (direction == 4 || direction == 3) {
                                setDirection(keyCode == 49 ? 5 : 6);
                            }
                            return;
                        default:
                            // Otherwise a slanting jump starts: direction 5 gives dx -3 and
                            // direction 6 gives +3, each with dy -7.
                            setState(2);
                            setDirection(keyCode == 49 ? 5 : 6);
                            break;
                    }
                    break;
                default:
                    break;
        }

    }

    public final void update() {
        if (frozen) {
            return;
        }
        super.update();
        // Blinking the sprite each tick marks both the knock-back and hovering.
        if (knockedBack || hovering) {
            sprite.setVisible(!sprite.isVisible());
        }
        // The hover lasts 30 updates after setHovering(true) resets hoverTicks; then it ends and
        // the sprite is made visible.
        if (hovering) {
            if (hoverTicks < 30) {
                hoverTicks++;
            } else {
                setHovering(false);
            }
        }
        // Each time powerTimer.tick() reports true, powerLimit advances and the HUD shows its
        // period minus its count. When powerLimit.tick() reports true, the power ends.
        if (powered && powerTimer.tick()) {
            if (powerLimit.tick()) {
                setPowered(false);
            }
            Hud.getInstance().setStatus(powerLimit.getPeriod() - powerLimit.getCount());
        }
        if (cooldown > 0) {
            cooldown--;
        }
    }

    /**
     * Signs follow the direction. In state 1, a powered hero facing -1 moves -6 per step and an
     * unpowered one moves -4. State 10 moves half of moveSpeed, which is 2.
     */
    public final int getDeltaX() {
        int speed = 0;
        switch (state) {
            case 1:
                speed = powered ? 6 : moveSpeed;
                return direction == 1 ? speed : -speed;
            case 2:
                speed = 0;
                if (direction == 5) {
                    speed = -gravity;
                } else if (direction == 6) {
                    speed = gravity;
                }
                return speed;
            case 10:
                speed = moveSpeed / 2;
                return direction == 1 ? speed : -speed;
            case 5:
                // A knock-back gives only a one-pixel sideways push in pushDirection, or none when
                // pushDirection is 3.
                if (knockedBack && direction != 4) {
                    if (pushDirection == 3) {
                        return 0;
                    }
                    return pushDirection == -1 ? -1 : 1;
                }
                // Outside a knock-back, state 5 drifts sideways by maxFallSpeed 4 for directions 7
                // and 8 and falls straight for any other direction.
                speed = 0;
                if (direction == 7) {
                    speed = -maxFallSpeed;
                } else if (direction == 8) {
                    speed = maxFallSpeed;
                }
                return speed;
            case 6:
                return pushDirection == -1 ? -1 : 1;
            default:
                return 0;
        }
    }

    /**
     * Negative dy is upward: state 2 rises 7 per step and state 6 rises 6. State 5 falls 6 whether
     * knocked back or not, given the speeds set in create.
     */
    public final int getDeltaY() {
        switch (state) {
            case 2:
                return -runSpeed;
            case 5:
                return knockedBack ? 6 : fallSpeed;
            case 6:
                return -6;
            default:
                return 0;
        }
    }

    /**
     * Animation advances only when the hero actually moves, but the swap countdown runs on every
     * call, moving or not. So a delayed shot fires on the second call after the key press.
     */
    public final void moveBy(int dx, int dy) {
        if (frozen) {
            return;
        }
        if (dx != 0 || dy != 0) {
            posX += dx;
            posY += dy;
            if (sprite != null) {
                sprite.move(dx, dy);
                sprite.nextFrame();
            }
        }
        if (swapPending) {
            swapCounter++;
            if (swapCounter > 1) {
                sprite.setFrameSequence(savedFrames);
                sprite.setFrame(savedFrame);
                swapPending = false;
                world.addSprite(world.projectiles, createBubble());
            }
        }
    }

    /**
     * Repeating the current state returns early, so entry side effects such as the state 10
     * fireball happen only on a real change. moveTicks survives only a change into state 2, which
     * lets stepDown preset it to 7. climbTicks is zero after every real change.
     */
    public final void setState(int newState) {
        if (state == newState) {
            return;
        }
        super.setState(newState);
        switch (newState) {
            case 0:
                // When a knock-back ends by returning to state 0, the 30-tick hover blink starts.
                if (knockedBack) {
                    knockedBack = false;
                    setHovering(true);
                }
                break;
            case 1:
                if (powered) {
                    sprite.setFrameSequence(Frames.powered);
                }
                break;
            case 10:
                // The fireball leaves from the leading edge at foot level. Facing -1 it starts at
                // posX - 7 with direction 0; otherwise it starts at posX + 7 with direction 1.
                shootTicks = 0;
                int shootDirection = 1;
                if (direction == -1) {
                    shootDirection = 0;
                }
                int originX = 0;
                if (direction == -1) {
                    originX = posX - halfWidth;
                } else {
                    originX = posX + halfWidth;
                }
                int originY = posY + halfHeight;
                world.addSprite(world.effects, Fireball.create(originX, originY, shootDirection, world));
                break;
            case 6:
                climbTicks = 0;
                break;
            case 7:
                setPowered(false);
                bobCount = 0;
                break;
            case 5:
                // Entering the fall keeps a slant: a jump in direction 5 or 6 becomes a fall in 7
                // or 8, and anything else falls straight in 4. releasePlatform(false) is called in
                // every case.
                switch (direction) {
                    case 5:
                        setDirection(7);
                        break;
                    case 6:
                        setDirection(8);
                        break;
                    default:
                        setDirection(4);
                        break;
                }
                moveTicks = 0;
                releasePlatform(false);
                break;
            case 2:
                releasePlatform(false);
                break;
            default:
                break;
        }
        if (newState != 2) {
            moveTicks = 0;
        }
        if (newState != 6) {
            climbTicks = 0;
        }
    }

    /**
     * Probes two points on the front edge one step ahead, halfHeight/2 (10 pixels) above and below
     * the edge y. Tile types 1 and 2 block, and type 6 blocks unless powered. A blocked move is
     * resolved by world.resolveX and resolveY and ends in state 0.
     */
    protected final void moveHorizontal() {
        int dx = getDeltaX();
        int topOffset = -halfHeight / 2;
        int frontX = getEdgeX() + dx;
        int topY = getEdgeY() + topOffset;
        int bottomY = getEdgeY() + halfHeight / 2;
        int topCell = world.getTileTypeAt(frontX, topY);
        int bottomCell = world.getTileTypeAt(frontX, bottomY);
        if (topCell == 2 || bottomCell == 2 || topCell == 1 || bottomCell == 1 || (topCell == 6 || bottomCell == 6) && !powered) {
            int hiddenY = -halfHeight / 2;
            int shiftedX = world.resolveX(getEdgeX(), frontX);
            int shiftedY = world.resolveY(getEdgeY() + hiddenY, topY);
            moveBy(shiftedX, shiftedY);
            setState(0);
            return;
        }
        moveBy(dx, 0);
        // A powered hero passes through type 6 tiles and checks the world's hit zones against the
        // sprite.
        if ((topCell == 6 || bottomCell == 6) && powered) {
            world.collideHitZones(sprite);
        }
    }

    /**
     * Probes the two foot corners and the foot center one step (dx, dy) ahead. If all three are
     * type 4, or all three are type 1, the step goes through unchanged.
     */
    public final void stepDown() {
        int leftX = posX - halfWidth;
        int rightX = posX + halfWidth;
        int centerX = posX;
        int footY = posY + halfHeight;
        int leftY = footY;
        int rightY = footY;
        int centerY = footY;
        int dx = getDeltaX();
        int dy = getDeltaY();
        int leftCell = world.getTileTypeAt(leftX + dx, leftY + dy);
        int rightCell = world.getTileTypeAt(rightX + dx, rightY + dy);
        int centerCell = world.getTileTypeAt(centerX + dx, centerY + dy);
        if (leftCell == 4 && rightCell == 4 && centerCell == 4 || leftCell == 1 && rightCell == 1 && centerCell == 1) {
            moveBy(dx, dy);
            return;
        }
        // A type 7 cell triggers an actor check under the feet. The step lands if a type 2 tile is
        // also hit and passes otherwise; then the actor at the foot on the wall side is tested.
        if (isWall(leftCell) || isWall(rightCell) || isWall(centerCell)) {
            if (leftCell == 2 || rightCell == 2 || centerCell == 2) {
                landAt(leftX, leftY, centerX, centerY, rightX, rightY);
            } else {
                moveBy(dx, dy);
            }
            int hitX = posX;
            int hitY = posY + halfHeight;
            // The left corner is used when the left cell is type 7, and the right corner
            // otherwise, even when only the center cell is type 7.
            int probeX = isWall(leftCell) ? hitX - halfWidth : hitX + halfWidth;
            Actor actor = world.actorAt(probeX, hitY);
            if (actor == null) {
                return;
            }
            // Pixel-level collision is checked before hitByPlayer decides how the contact
            // resolves.
            if (sprite.collidesWith(actor.sprite, true)) {
                // hitByPlayer returns a code: 1 damages the actor and bounces the hero, 2 does
                // nothing, 3 defeats the actor and 4 kills it through the world.
                switch (actor.hitByPlayer(powered)) {
                    case 1:
                        // While knocked back, this contact has no effect.
                        if (knockedBack) {
                            return;
                        }
                        actor.takeDamage(1);
                        // The direction is read before setState(2), and moveTicks is set to 7
                        // after it, so the bounce rises only for the 3 remaining onHit calls below
                        // 10. Transform 0 bounces toward direction 5, any other value toward 6.
                        int nextState = transform == 0 ? 5 : 6;
                        setState(2);
                        moveTicks = 7;
                        world.addSprite(world.effects, SpawnFactory.spawnBlast(posX, posY + halfHeight, world));
                        setDirection(nextState);
                        return;
                    case 2:
                        return;
                    case 3:
                        world.defeatActor(actor);
                        return;
                    case 4:
                        world.killActor(actor);
                        return;
                    default:
                        return;
                }
            } else {
                return;
            }
        } else {
            if (leftCell == 5 || rightCell == 5 || centerCell == 5) {
                int px = 0;
                int py = 0;
                // When choosing the point used to find the platform, the center cell wins over the
                // left and the left wins over the right.
                if (centerCell == 5) {
                    px = centerX + dx;
                    py = centerY + dy;
                } else if (leftCell == 5) {
                    px = leftX + dx;
                    py = leftY + dy;
                } else {
                    px = rightX + dx;
                    py = rightY + dy;
                }
                platform = world.platformAt(px, py);
                if (platform != null) {
                    platform.setListener(this);
                    releasePlatform(true);
                    // The foot line ends up one pixel above the platform top. With a 43-pixel
                    // frame the center sits 22 above it, so a platform at y 100 puts the center at
                    // 78 and the foot at 99.
                    setCenter(posX + dx, platform.getY() -
                            (sprite.getHeight() - halfHeight));
                    setJumping(false);
                }
                return;
            }
            // Cells that are not all 4 or all 1, and contain no 7 or 5, end the fall through
            // landAt.
            landAt(leftX, leftY, centerX, centerY, rightX, rightY);
            return;
        }
    }

    public final void updateWalkTick() {
    }

    /**
     * Rises through updateWalk while moveTicks is below 10, then falls in state 5. Starting from
     * moveTicks 0, that gives 10 calls of rising.
     */
    public final void onHit() {
        if (moveTicks < 10) {
            updateWalk();
        } else {
            setState(5);
            stepDown();
        }
    }

    public final void onSwim() {
    }

    public final void onDeath() {
        // Advances the sprite one frame per call and returns to state 0 on reaching the
        // second-to-last frame of the sequence.
        if (sprite.getFrame() == sprite.getFrameSequenceLength() - 2) {
            setState(0);
        } else {
            sprite.nextFrame();
        }
    }

    public final void onAttack() {
        // bobCount is reset on entering state 7. The first three calls move up 8 each and later
        // calls move down 8, for a 24-pixel rise.
        int stepY = bobCount > 2 ? 8 : -8;
        bobCount++;
        moveBy(0, stepY);
    }

    public final void onShoot() {
        // shootTicks is zeroed on entering state 10, so three calls move horizontally at 2 pixels
        // each and the fourth returns to state 0.
        shootTicks++;
        if (shootTicks > 3) {
            setState(0);
        } else {
            moveHorizontal();
        }
    }

    public final void onWalkEnd() {
        climbTicks++;
        // After 5 ticks the hero enters state 5, and pushDirection picks side 7 or 8.
        if (climbTicks > 5) {
            // setState(5) maps the direction first and pushDirection then overrides it; the frame
            // sequence is then replaced by shootFrames.
            setState(5);
            if (pushDirection == -1) {
                setDirection(7);
            } else {
                setDirection(8);
            }
            sprite.setFrameSequence(shootFrames);
        } else {
            updateWalk();
        }
    }

    public final boolean takeHit(int direction) {
        // A hit lands only outside state 6 and not while knocked back or hovering, and it
        // returns false otherwise.
        if (state == 6 || knockedBack || hovering) {
            return false;
        }
        // The stored pushDirection is the opposite of the given one.
        if (direction == -1) {
            pushDirection = 1;
            setDirection(6);
        } else {
            pushDirection = -1;
            setDirection(5);
        }
        // knockedBack is cleared only when setState enters state 0, which also starts the hover
        // blink.
        knockedBack = true;
        setState(6);
        return true;
    }

    /**
     * Picks the probe point by direction: 4 uses the foot center, 7 the left corner, and anything
     * else the right corner. After snapping to the surface, if all three cells one pixel below the
     * feet are type 4 the hero keeps falling through stepDown; otherwise it lands through
     * setJumping(false).
     */
    private void landAt(int leftX, int leftY, int centerX, int centerY, int rightX, int rightY) {
        int landX = 0;
        int landY = 0;
        if (direction == 4) {
            landX = centerX;
            landY = centerY;
        } else if (direction == 7) {
            landX = leftX;
            landY = leftY;
        } else {
            landX = rightX;
            landY = rightY;
        }
        int shiftedX = world.resolveX(landX, landX + getDeltaX());
        int shiftedY = world.resolveY(landY, landY + getDeltaY());
        moveBy(shiftedX, shiftedY);
        setDirection(4);
        int leftCell = world.getTileTypeAt(posX - halfWidth,
                posY + halfHeight + 1);
        int rightCell = world.getTileTypeAt(posX + halfWidth,
                posY + halfHeight + 1);
        int centerCell = world.getTileTypeAt(posX, posY + halfHeight + 1);
        if (leftCell == 4 && rightCell == 4 && centerCell == 4) {
            stepDown();
        } else {
            setJumping(false);
        }
    }

    private void updateWalk() {
        moveTicks++;
        // A slanting rise (direction 5 or 6) probes the leading side at center height one step
        // ahead. A type 1, 2 or 6 cell turns the rise straight up without moving on this call, and
        // in state 6 it sets pushDirection to 3, so a later knock-back fall in state 5 gets no
        // sideways push.
        if (direction == 5 || direction == 6) {
            int wallX = posX;
            int wallY = posY;
            int wallProbeX = 0;
            if (direction == 5) {
                wallProbeX = wallX - halfWidth;
            } else {
                wallProbeX = wallX + halfWidth;
            }
            int probeCell = world.getTileTypeAt(wallProbeX + getDeltaX(), wallY + getDeltaY());
            if (probeCell == 2 || probeCell == 1 || probeCell == 6) {
                setDirection(3);
                if (state == 6) {
                    pushDirection = 3;
                }
            } else {
                moveBy(getDeltaX(), getDeltaY());
            }
        } else {
            moveBy(getDeltaX(), getDeltaY());
        }
        if (powered) {
            world.collideHitZones(sprite);
        }
        // Probes just above the head; a platform found there attaches the hero in state 9, 10
        // pixels below its top, unless the previous state is 9.
        platform = world.platformAt(posX, posY - halfHeight);
        if (platform != null && previousState != 9) {
            platform.setListener(this);
            setState(9);
            setCenter(posX, platform.getY() + halfHeight - 10);
        }
    }

    /**
     * Only transform 2 sends the bubble right, with direction 1 and starting 9 pixels right of
     * center; any other value sends it left from 9 pixels left. It starts 11 pixels below center
     * with half size 5, and its health carries the mode: 2 when powered, 0 otherwise.
     */
    private Walker2 createBubble() {
        
        int dir = -1;
        int offsetX = -9;
        if (transform == 2) {
            dir = 1;
            offsetX = 9;
        }
        int mode = powered ? 2 : 0;
        Walker2 bubble = new Walker2(posX + offsetX, posY + 11,
                5, 5);
        bubble.setImage(Assets.getImage(43), 10, 10, Frames.bubble);
        bubble.setDirection(dir);
        bubble.setHealth(mode);
        return bubble;
    }

    /**
     * Landing only acts outside states 7, 0 and 4. It returns to state 0, sets the direction to
     * the facing sign and adds two Fireball effects at the left and right foot corners with
     * directions 0 and 1.
     */
    public final void setJumping(boolean jumping) {
        if (jumping) {
            setState(5);
        } else if (state != 7 && state != 0 && state != 4) {
            setState(0);
            setDirection(getFacingSign());
            world.addSprite(world.effects, Fireball.create(posX - halfWidth,
                    posY + halfHeight, 0, world));
            world.addSprite(world.effects, Fireball.create(posX + halfWidth,
                    posY + halfHeight, 1, world));
        }
    }

    public final void setCenter(int x, int y) {
        posX = x;
        posY = y;
        if (sprite != null) {
            sprite.setPosition(posX - halfWidth - 6, posY - halfHeight);
        }
    }

    /**
     * Powering on creates fresh timers, restarting the 15-step limit and showing 15 on the HUD;
     * powering off only clears the highlight. In state 1 the walk sequence is swapped at once,
     * matching what setState does on entering state 1.
     */
    public final void setPowered(boolean powered) {
        this.powered = powered;
        if (state == 1) {
            if (powered) {
                sprite.setFrameSequence(Frames.powered);
            } else {
                sprite.setFrameSequence(Frames.walk);
            }
        }
        if (powered) {
            powerTimer = new PeriodicTimer(GameWorld.framesPerSecond);
            powerLimit = new PeriodicTimer(15);
            Hud.getInstance().setStatus(15);
            Hud.getInstance().setHighlight(true);
        } else {
            Hud.getInstance().setHighlight(false);
        }
    }

    public final boolean isPowered() {
        return powered;
    }

    public final void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Ending the hover forces the sprite visible, because the blinking in update may have left it
     * hidden.
     */
    void setHovering(boolean hovering) {
        this.hovering = hovering;
        if (hovering) {
            hoverTicks = 0;
        } else {
            sprite.setVisible(true);
        }
    }

    /**
     * Type 7 is the only tile counted here; stepDown uses it to decide whether to look for an
     * actor under the feet.
     */
    private static boolean isWall(int cell) {
        return cell == 7;
    }

    /**
     * The frame index and sequence saved when a delayed shot starts; moveBy restores both when
     * swapPending clears.
     */
    private int savedFrame;

    private boolean swapPending = false;

    private int swapCounter = 0;

    /**
     * Updates left before another shot: set to 8 on firing and decremented in update.
     */
    private int cooldown = 0;

    private int[] savedFrames;

    /**
     * Set to -1 or 1 by takeHit, the opposite of the hit direction; updateWalk may set it to 3.
     */
    private int pushDirection;

    private boolean powered;

    /**
     * Blocks onKeyPressed, update and moveBy.
     */
    private boolean frozen;
    private boolean knockedBack;
    private boolean hovering;
    private int hoverTicks;
    /**
     * Each setPowered(true) replaces both timers with fresh ones.
     */
    private PeriodicTimer powerTimer = new PeriodicTimer(GameWorld.framesPerSecond);
    private PeriodicTimer powerLimit = new PeriodicTimer(15);
}
