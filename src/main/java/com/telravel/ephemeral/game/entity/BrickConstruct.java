/*
 * Builds and manages a group of bricks laid out on an integer grid that is mirrored around column
 * 0. createBricks() generates the cells, gives them types and starts them through
 * initializeBricks(), then moves the whole group to a random spot above the playing grid. Bricks
 * add themselves to bricks and driveBricks when started and remove themselves when stopped.
 * split() moves a subset into a new construct. Calls to planRecalculateDimensions() are gathered
 * and answered by a delayed size estimate in update(). The construct becomes detachable once it
 * has no bricks.
 */
package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.physic.BrickConstructPhysic;
import com.telravel.ephemeral.game.entity.physic.BrickPhysic;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;

import java.util.Iterator;

public class BrickConstruct extends AEntity {
  /**
   * Seconds, counted from the first request, before a planned size estimate runs.
   */
  private static final float DIMS_RECALCULATION_DELAY = 3.f;
  public static final Pool<BrickConstruct> POOL = Pools.get(BrickConstruct.class);
  
  /**
   * Every brick created without an explicit durability gets this value.
   */
  private int durability;
  public int type;
  /**
   * Half the span from corner to corner of the bricks' centers plus one brick side; only
   * recomputed while drive bricks remain.
   */
  public float estimatedHalfDimension = 0.f;
  public Vector2 initialTranslation = new Vector2();
  private float specialBricksDistribution;
  public GameState state;
  
  public Array<Brick> driveBricks = new Array<Brick>();
  public Array<Brick> bricks = new Array<Brick>();
  
  /**
   * Created once and reused across pool cycles; reset() only resets it.
   */
  public BrickConstructPhysic physic = new BrickConstructPhysic();
  
  private boolean plannedDimsRecalculation;
  private float dimsRecalculationPlannedAgo;
  
  private BrickConstruct() {
    
  }
  
  public void set(GameState state, int durability, int type, float specialBricksDistribution, boolean allowJointsCreation) {
    super.set(state.entities);
    
    this.state = state;
    this.type = type;
    
    this.durability = durability;
    this.specialBricksDistribution = specialBricksDistribution;
    this.physic.set(this, state.physic, allowJointsCreation);
  }

  /**
   * type, durability and state are not cleared, because the next set() overwrites them.
   */
  @Override
  public void reset() {
    this.estimatedHalfDimension = 0.f;
    
    this.plannedDimsRecalculation = false;
    this.dimsRecalculationPlannedAgo = 0.f;
    
    this.initialTranslation.setZero();
    this.driveBricks.clear();
    this.bricks.clear();
    this.physic.reset();
    
    super.reset();
  }

  /**
   * The new construct copies this construct's settings but has joint creation disabled. The moved
   * bricks are re-pointed to it rather than restarted. It starts before its disconnected check is
   * planned, so that the check runs on a registered construct.
   */
  public BrickConstruct split(Array<Brick> bricks, Player player) {
    this.bricks.removeAll(bricks, true);
    this.driveBricks.removeAll(bricks, true);
    
    BrickConstruct construct = BrickConstruct.POOL.obtain();
    construct.set(this.state, this.durability, this.type, this.specialBricksDistribution, false);
    
    for (Brick brick : bricks) {
      if (brick.type == Brick.TYPE_DRIVE) {
        construct.driveBricks.add(brick);
      }
      brick.construct = construct;
    }
    construct.bricks.addAll(bricks);
    
    construct.start();
    construct.physic.planDisconnectedCheck(player);
    
    return construct;
  }
  
  public void createBricks() {
    // maxX is 1-2 and maxY is 2-4, so maxX never exceeds maxY.
    int maxX = MathUtils.random(1, 2);
    int maxY = MathUtils.random(2, 4);
    
    while (maxX > maxY) {
      if (maxX == 2 || (maxX > 1 && MathUtils.randomBoolean(.66f))) {
        maxX--;
      } else {
        maxY++;
      }
    }
    
    // A random walk from the top cell (0, maxY) down to (0, 0). It first widens each step until x
    // reaches maxX, then x drifts within 0..maxX while y drops by 0 or 1 per step. Every row from
    // maxY down to 0 is visited, and each visit fills columns -x..x.
    int x = 0, y = maxY, dx = 0, dy = 0, prevX = 0;
    boolean isEdgeReached = false;
    
    while (x != 0 || y != 0) {
      x += dx;
      y += dy;
      
      //Symmetrical generation
      for (int i=0; i<=x; i++) {
        // The centre cell of row ceil(maxY/2) is visited exactly once before it exists, so each
        // construct gets one drive brick. Example: maxY 3 puts it at (0, 2).
        boolean isDriveSpot = MathUtils.ceil(maxY/2.f) == y && x-i == 0;
        
        if (this.getBrickByPosition(x-i, y) == null) {
          Brick brick = this.createBrick(x-i, y);
          if (isDriveSpot) {
            this.initializeBrick(brick, Brick.TYPE_DRIVE);
          }
        }
        
        if (this.getBrickByPosition(-x+i, y) == null) {
          this.createBrick(-x+i, y);
        }
      }
      
      if (x == maxX) {
        isEdgeReached = true;
      }
      
      int dxMin = 0;
      if (!isEdgeReached) {
        dxMin = 1;
      } else if (x > 0 && prevX != 1) {
        dxMin = -1;
      }
      
      int dxMax = 0;
      if (!isEdgeReached || x < maxX) {
        dxMax = 1;
      }
      dx = MathUtils.random(dxMin, dxMax);

      dy = MathUtils.random(y > 0 ? -1 : 0, 0);
    }
    
    this.initializeBricks();
    
    // Half a brick plus maxX brick pitches. The x range keeps the whole construct inside the grid
    // with a margin of BRICK_MIN_DISTANCE, and y sits half a brick above the grid's top edge.
    float halfWidth = BrickPhysic.DIMS.x/2.f + (BrickPhysic.DIMS.x + BrickConstructPhysic.BRICK_MIN_DISTANCE)*maxX;
    
    this.initialTranslation.x = MathUtils.random(GridPhysic.POSITION.x - GridPhysic.HALFDIMS.x + BrickConstructPhysic.BRICK_MIN_DISTANCE + halfWidth,
                                                 GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x - BrickConstructPhysic.BRICK_MIN_DISTANCE - halfWidth);
    this.initialTranslation.y = GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y*2 + BrickPhysic.DIMS.y/2.f;
    
    this.translateConstruct(this.initialTranslation.x, this.initialTranslation.y);
  }
  
  /**
   * Shuffling spreads the special bricks at random. Bricks that already have a role, like the
   * drive brick, keep it, and every brick is started. Example: 10 bricks at distribution 0.35 give
   * 2/10 and 3/10 as specials, then 4/10 fails, so 2 bricks become specials and the rest get this
   * construct's type.
   */
  private void initializeBricks() {
    int size = this.bricks.size;
    
    int specials = 1;
    
    this.bricks.shuffle();
    
    for (Brick brick : this.bricks) {
      if (brick.role == null) {
        if (this.state.mode.availableBrickRoles.size > 0 && (specials+1.f)/size < this.specialBricksDistribution) {
          specials++;
          
          int role = MathUtils.random(this.state.mode.availableBrickRoles.size - 1);
          this.initializeBrick(brick, this.state.mode.availableBrickRoles.get(role));
        } else {
          this.initializeBrick(brick, this.type);
        }
      }
      brick.start();
    }
  }
  
  /**
   * Moves every brick from its local offset by (x, y), so it must run after the bricks have been
   * initialized.
   */
  private void translateConstruct(float x, float y) {
    for (Brick brick : this.bricks) {
      brick.setPosition(brick.physic.getPosition().x + x, brick.physic.getPosition().y + y);
    }
  }

  /**
   * Linear scan; whole-number cell indices compare exactly as floats.
   */
  public Brick getBrickByPosition(int x, int y) {
    Brick brick;
    
    for (Iterator<Brick> iterator = this.bricks.iterator(); iterator.hasNext();) {
      brick = iterator.next();
      
      if (brick.constructIndex.x == x && brick.constructIndex.y == y) {
        return brick;
      }
    }
    
    return null;
  }

  public Brick createBrick(int constructX, int constructY) {
    return this.createBrick(constructX, constructY, this.durability);
  }
  
  /**
   * The brick is only bound and listed here; initializeBrick or initializeBricks must still give
   * it a type.
   */
  public Brick createBrick(int constructX, int constructY, int durability) {
    Brick brick = Brick.POOL.obtain();
    
    brick.set(this.state, durability, this, constructX, constructY);
    
    if (!this.bricks.contains(brick, true)) {
      this.bricks.add(brick);
    }
    
    return brick;
  }

  
  /**
   * The local position is the cell index times the brick size plus the minimum gap, before
   * translateConstruct shifts it.
   */
  private Brick initializeBrick(Brick brick, int type) {
    brick.initialize(type, brick.constructIndex.x*(BrickPhysic.DIMS.x + BrickConstructPhysic.BRICK_MIN_DISTANCE),
                            brick.constructIndex.y*(BrickPhysic.DIMS.y + BrickConstructPhysic.BRICK_MIN_DISTANCE));
    
    if (type == Brick.TYPE_DRIVE && !this.driveBricks.contains(brick, true)) {
      this.driveBricks.add(brick);
    }
    
    return brick;
  }
  
  /**
   * Repeated requests while one is pending do not restart the timer. Example: requests at 0 s and
   * 2 s lead to a single estimate at 3 s.
   */
  public void planRecalculateDimensions() {
    this.plannedDimsRecalculation = true;
  }
  
  @Override
  public void update(float delta) {
    super.update(delta);
    
    if (this.plannedDimsRecalculation) {
      this.dimsRecalculationPlannedAgo += delta;
      
      if (this.dimsRecalculationPlannedAgo >= DIMS_RECALCULATION_DELAY) {
        this.recalculateEstimatedDimension();
        
        this.plannedDimsRecalculation = false;
        this.dimsRecalculationPlannedAgo = 0;
      }
    }
  }
  
  /**
   * Without drive bricks the previous estimate is kept. Otherwise the box around the brick centers
   * gives the diagonal. Example: a span of 4 by 3 gives a diagonal of 5, so the result is (5 + the
   * larger brick side) / 2.
   */
  private void recalculateEstimatedDimension() {
    if (this.driveBricks.size == 0) {
      return;
    }
    
    float minX = 0, maxX = 0, minY = 0, maxY = 0;
    Brick brick;
    Vector2 position;
    for (int i=0; i<this.bricks.size; i++) {
      brick = this.bricks.get(i);
      position = brick.physic.getPosition();
      
      if (i == 0) {
        minX = position.x;
        minY = position.y;
        
        maxX = position.x;
        maxY = position.y;
      } else {
        minX = Math.min(minX, position.x);
        minY = Math.min(minY, position.y);
        
        maxX = Math.max(maxX, position.x);
        maxY = Math.max(maxY, position.y);
      }
    }
    
    this.estimatedHalfDimension = (Vector2.dst(minX, minY, maxX, maxY) + Math.max(BrickPhysic.DIMS.x, BrickPhysic.DIMS.y)) / 2.f;
  }
  
  /**
   * Registers the construct and makes a first size estimate right away.
   */
  @Override
  public void start() {
    super.start();
    
    this.physic.start();
    
    this.state.brickConstructs.add(this);
    
    this.recalculateEstimatedDimension();
  }

  @Override
  public void stop() {
    this.physic.stop();
    
    this.state.brickConstructs.removeValue(this, true);
    
    super.stop();
  }
  
  /**
   * Detachable once every brick has stopped and removed itself.
   */
  @Override
  public boolean canBeDetached() {
    return this.bricks.size == 0;
  }
  
  @Override
  public void onStopped() {
    POOL.free(this);
  }
}
