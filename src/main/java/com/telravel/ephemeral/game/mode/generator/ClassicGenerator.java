/*
 * Builds a fresh, mirror-symmetric layout on an 8x8 grid on each generate() call. generate()
 * clears the bricks, draws horizontal or four-way symmetry, and lets assignEmptyCells list
 * mirrored runs of empty cells. It then walks only the left half (or top-left quarter), places a
 * rolled brick in each non-empty cell, and places copies in its mirror cells. Rolled types favour
 * the types of neighbours already placed, with a level-scaled chance of a special role from the
 * mode. emptyCells and specialBricksCount are rebuilt per call, and TEMP_TYPE_DIST is static
 * scratch space zeroed on every roll.
 */
package com.telravel.ephemeral.game.mode.generator;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.physic.BrickPhysic;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.game.mode.ClassicMode;

import java.util.Iterator;

public class ClassicGenerator extends AGenerator
{
    /**
     * Gap in world units kept between the grid edges and the outermost column and top row of
     * bricks.
     */
    private static final float BAND_MARGIN = 4f;

    /**
     * Weight each regular neighbouring brick adds to its own type in randomBrickType, against a
     * base weight of 1 per type.
     */
    private static final float SAME_TYPE_WEIGHT = 16f;

    private static final float MIN_EMPTY_CELL_DISTRIBUTION = 0.2f;

    /**
     * Grid size in cells; cell coordinates run 0 to 7 on each axis.
     */
    private static final int MAX_X = 8;
    private static final int MAX_Y = 8;

    private static final int SEQUENCE_TYPE_VERTICAL = 0;

    private static final int SEQUENCE_TYPE_HORIZONTAL = 1;

    private static final int SEQUENCE_TYPE_DIAGONAL_UP = 2;

    private static final int SEQUENCE_TYPE_DIAGONAL_DOWN = 3;

    private static final int SYMMETRY_NONE = 0;

    private static final int SYMMETRY_HORIZONTAL = 1;

    private static final int SYMMETRY_VERTICAL = 2;

    private static final int SYMMETRY_BOTH = 3;

    /**
     * generate() draws only from these two, so SYMMETRY_VERTICAL alone never occurs; the
     * vertical-mirror branches still run for SYMMETRY_BOTH.
     */
    private static final int[] SYMMETRIES = {
            SYMMETRY_HORIZONTAL,
            SYMMETRY_BOTH
    };
    private static final int[] SEQUENCE_LENGTHS = {3, 4, 5};

    /**
     * Run directions drawn by assignEmptyCells, each equally likely.
     */
    private static final int[] SEQUENCE_TYPES = {
            SEQUENCE_TYPE_VERTICAL,
            SEQUENCE_TYPE_HORIZONTAL,
            SEQUENCE_TYPE_DIAGONAL_DOWN};

    /**
     * Scratch weights for type indices 0 to 2; being static, it is shared by all instances.
     */
    private static final int[] TEMP_TYPE_DIST = new int[3];
    /**
     * Cells, as whole-number x and y, that the current layout leaves without a brick.
     */
    private Array<Vector2> emptyCells = new Array<Vector2>();

    /**
     * Special bricks placed during the current generate() call; reset to 0 at its start.
     */
    private int specialBricksCount;
    public ClassicGenerator(ClassicMode mode) {
        super(mode);
    }

    @Override
    protected float getSpecialBricksDistribution() {
        return Math.min(this.mode.state.players.first().getLevel() / 75f + 0.01f,
                MAX_SPECIAL_BRICKS_DISTRIBUTION);
    }

    private Brick generateBlock(float x, float y, Brick sourceBrick) {
        // Gap between adjacent bricks: the span from that expression minus eight brick widths,
        // shared among the seven gaps between eight columns; rows use the same gap.
        float brickMargin =
                ((GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x - ClassicGenerator.BAND_MARGIN) * 2f
                        - ClassicGenerator.MAX_X * BrickPhysic.DIMS.x) / (ClassicGenerator.MAX_X - 1);

        // A mirror copy takes the source brick's maximum durability and type, so both sides match.
        int durability = sourceBrick.maxDurability;
        int type = sourceBrick.type;
        // types beyond the basic ones are special bricks, which are not mirrored but rolled again
        if (type >= Brick.POSSIBLE_BASIC_TYPE_COUNT) {
            // Re-rolled at the mirror cell, so the neighbours there weight the result, and the
            // copy may come out regular.
            type = this.randomBrickType(x, y);
            if (type >= Brick.POSSIBLE_BASIC_TYPE_COUNT) {
                ++this.specialBricksCount;
            }
        }
        float left = GridPhysic.POSITION.x - GridPhysic.HALFDIMS.x;
        float up = GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2f;

        Brick brick = Brick.POOL.obtain();
        brick.set(this.mode.state, durability);

        // Centre of column x, counted from the grid's left edge; row y counts down from the grid
        // top, so row 0 is the top row.
        float startX = left + ClassicGenerator.BAND_MARGIN + BrickPhysic.DIMS.x / 2f +
                (BrickPhysic.DIMS.x + brickMargin) * x;
        float startY = up - ClassicGenerator.BAND_MARGIN - BrickPhysic.DIMS.y / 2f -
                (BrickPhysic.DIMS.y + brickMargin) * y;

        // The cell index lets getBrick find this brick when later rolls weigh their neighbours.
        brick.constructIndex.set(x, y);
        brick.initialize(type, startX, startY);

        // Added at once, so it already counts as a neighbour for the copies and cells rolled after
        // it.
        this.mode.state.bricks.add(brick);
        brick.start();

        return brick;
    }

    private Brick generateBlock(float x, float y, int symmetry) {
        float brickMargin =
                ((GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x - ClassicGenerator.BAND_MARGIN) * 2f
                        - ClassicGenerator.MAX_X * BrickPhysic.DIMS.x) / (ClassicGenerator.MAX_X - 1);

        int durability = this.getRandomBrickDurability();
        int type = this.randomBrickType(x, y);

        if (type >= Brick.POSSIBLE_BASIC_TYPE_COUNT) {
            ++this.specialBricksCount;
        }

        float left = GridPhysic.POSITION.x - GridPhysic.HALFDIMS.x;
        float up = GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2f;

        float startX = left + ClassicGenerator.BAND_MARGIN + BrickPhysic.DIMS.x / 2f +
                (BrickPhysic.DIMS.x + brickMargin) * x;
        float startY = up - ClassicGenerator.BAND_MARGIN - BrickPhysic.DIMS.y / 2f -
                (BrickPhysic.DIMS.y + brickMargin) * y;

        Brick brick = Brick.POOL.obtain();
        brick.set(this.mode.state, durability);
        brick.constructIndex.set(x, y);
        brick.initialize(type, startX, startY);

        this.mode.state.bricks.add(brick);
        brick.start();

        return brick;
    }

    private boolean isEmptyCell(int x, int y) {
        // Off-grid cells count as empty, so assignEmptyCells' negated checks drop off-grid targets
        // as well as cells already listed.
        if (x < 0 || x > ClassicGenerator.MAX_X - 1 || y < 0 || y > ClassicGenerator.MAX_Y - 1) {
            return true;
        }
        Vector2 cell;
        // Linear scan; the float coordinates are compared exactly against whole numbers.
        for (Iterator<Vector2> iterator = this.emptyCells.iterator(); iterator.hasNext(); ) {
            cell = iterator.next();
            if (cell.x == x && cell.y == y) {
                return true;
            }
        }
        return false;
    }

    private Brick getBrick(float x, float y) {
        // Linear scan by cell index; returns null when no brick sits at that cell, including cells
        // off the grid.
        for (Brick brick : this.mode.state.bricks) {
            if (brick.constructIndex.x == x && brick.constructIndex.y == y) {
                return brick;
            }
        }
        return null;
    }

    private int randomBrickType(float x, float y) {
        float specialBrickChance = 0f;
        // With no roles on offer the chance stays 0, randomBoolean(0) never passes, and only basic
        // types come out.
        if (this.mode.availableBrickRoles.size > 0) {
            specialBrickChance = this.getSpecialBricksDistribution();
        }
        if (MathUtils.randomBoolean(specialBrickChance)) {
            return this.mode.availableBrickRoles.get(MathUtils.random(this.mode.availableBrickRoles.size
                    - 1));
        }

        int addSum = 0;
        for (int k = 0; k < ClassicGenerator.TEMP_TYPE_DIST.length; ++k) {
            ClassicGenerator.TEMP_TYPE_DIST[k] = 0;
        }

        // neighbouring regular bricks make their type more likely
        for (int k = -1; k <= 1; ++k) {
            // Scans the eight cells around (x, y); only bricks placed so far in this layout are
            // found, and special ones are skipped.
            for (int dy = -1; dy <= 1; ++dy) {
                if (k == 0 && dy == 0) {
                    continue;
                }
                Brick brick = this.getBrick(k + x, dy + y);
                if (brick == null || brick.type >= Brick.POSSIBLE_BASIC_TYPE_COUNT) {
                    continue;
                }
                addSum += ClassicGenerator.SAME_TYPE_WEIGHT;
                ClassicGenerator.TEMP_TYPE_DIST[brick.type] +=
                        ClassicGenerator.SAME_TYPE_WEIGHT;
            }
        }

        // Each type has base weight 1 plus its neighbour weight, so rnd spans addSum + 3 values.
        // Neighbours of types 1, 1 and 0 give weights 16, 32 and 0 with addSum 48; rnd in 0..50
        // then picks type 0 for 0..16, type 1 for 17..49 and type 2 only for 50.
        int rnd = MathUtils.random(0, addSum + ClassicGenerator.TEMP_TYPE_DIST.length - 1);
        int sum = 0;
        for (int i = 0; i < ClassicGenerator.TEMP_TYPE_DIST.length; ++i) {
            sum += 1 + ClassicGenerator.TEMP_TYPE_DIST[i];
            if (rnd < sum) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Lists cells to leave empty until at least 20% of the 64 cells, i.e. 13 cells, are listed. A
     * pass may add several cells, so the total can overshoot. Every pass picks a random length and
     * type, mirrored to match the symmetry.
     */
    private void assignEmptyCells(int symmetry) {
        while (this.getCurrentEmptyCellsDistribution() < ClassicGenerator.MIN_EMPTY_CELL_DISTRIBUTION) {
            // MathUtils.random(int) is inclusive, so a start can be 8 and a run can begin or stray
            // off the grid; isEmptyCell drops such cells.
            int x = MathUtils.random(ClassicGenerator.MAX_X);
            int y = MathUtils.random(ClassicGenerator.MAX_Y);
            int length = ClassicGenerator.SEQUENCE_LENGTHS[MathUtils.random(ClassicGenerator.SEQUENCE_LENGTHS.length -
                    1)];
            int type = ClassicGenerator.SEQUENCE_TYPES[MathUtils.random(ClassicGenerator.SEQUENCE_TYPES.length - 1)];
            // Steps along the run: vertical raises the row index, horizontal raises the column,
            // and the diagonal raises the column while lowering the row index.
            for (int i = 0; i < length; ++i) {
                int targetX = x;
                int targetY = y;
                switch (type) {
                    case SEQUENCE_TYPE_VERTICAL:
                        targetX = x;
                        targetY = y + i;
                        break;

                    case SEQUENCE_TYPE_HORIZONTAL:
                        targetX = x + i;
                        targetY = y;
                        break;

                    case SEQUENCE_TYPE_DIAGONAL_UP:
                        targetX = x + i;
                        targetY = y + i;
                        break;

                    case SEQUENCE_TYPE_DIAGONAL_DOWN:
                        targetX = x + i;
                        targetY = y - i;
                        break;

                    default:
                }
                // Each listed cell is mirrored per symmetry: vertical maps row y to 7 - y,
                // horizontal maps column x to 7 - x, and both also adds the opposite corner; under
                // SYMMETRY_BOTH, (1, 2) also lists (1, 5), (6, 2) and (6, 5).
                if (!this.isEmptyCell(targetX, targetY)) {
                    this.emptyCells.add(new Vector2(targetX, targetY));
                }
                if (symmetry == SYMMETRY_BOTH || symmetry == SYMMETRY_VERTICAL) {
                    int symmetryX = targetX;
                    int symmetryY = ClassicGenerator.MAX_Y - targetY - 1;
                    if (!this.isEmptyCell(symmetryX, symmetryY)) {
                        this.emptyCells.add(new Vector2(symmetryX, symmetryY));
                    }
                }
                if (symmetry == SYMMETRY_BOTH || symmetry == SYMMETRY_HORIZONTAL) {
                    int symmetryX = ClassicGenerator.MAX_X - targetX - 1;
                    int symmetryY = targetY;
                    if (!this.isEmptyCell(symmetryX, symmetryY)) {
                        this.emptyCells.add(new Vector2(symmetryX, symmetryY));
                    }
                }
                if (symmetry == SYMMETRY_BOTH) {
                    int symmetryX = ClassicGenerator.MAX_X - targetX - 1;
                    int symmetryY = ClassicGenerator.MAX_Y - targetY - 1;
                    if (!this.isEmptyCell(symmetryX, symmetryY)) {
                        this.emptyCells.add(new Vector2(symmetryX, symmetryY));
                    }
                }
                // Diagonal runs also list the cell to their right, with its mirrors, which makes
                // them two cells wide.
                if (type == SEQUENCE_TYPE_DIAGONAL_UP || type == SEQUENCE_TYPE_DIAGONAL_DOWN) {
                    ++targetX;
                    if (!this.isEmptyCell(targetX, targetY)) {
                        this.emptyCells.add(new Vector2(targetX, targetY));
                    }
                    if (symmetry == SYMMETRY_BOTH || symmetry == SYMMETRY_VERTICAL) {
                        int symmetryX = targetX;
                        int symmetryY = ClassicGenerator.MAX_Y - targetY - 1;
                        if (!this.isEmptyCell(symmetryX, symmetryY)) {
                            this.emptyCells.add(new Vector2(symmetryX, symmetryY));
                        }
                    }
                    if (symmetry == SYMMETRY_BOTH || symmetry == SYMMETRY_HORIZONTAL) {
                        int symmetryX = ClassicGenerator.MAX_X - targetX - 1;
                        int symmetryY = targetY;
                        if (!this.isEmptyCell(symmetryX, symmetryY)) {
                            this.emptyCells.add(new Vector2(symmetryX, symmetryY));
                        }
                    }
                    if (symmetry == SYMMETRY_BOTH) {
                        int symmetryX = ClassicGenerator.MAX_X - targetX - 1;
                        int symmetryY = ClassicGenerator.MAX_Y - targetY - 1;
                        if (!this.isEmptyCell(symmetryX, symmetryY)) {
                            this.emptyCells.add(new Vector2(symmetryX, symmetryY));
                        }
                    }
                }
            }
        }
    }

    private float getCurrentEmptyCellsDistribution() {
        // Share of the 64 cells listed: 12 cells give 0.1875 and keep the loop going, while 13
        // give about 0.203 and end it.
        return (float) this.emptyCells.size / (ClassicGenerator.MAX_X *
                ClassicGenerator.MAX_Y);
    }

    @Override
    public void generate() {
        this.specialBricksCount = 0;

        this.emptyCells.clear();
        // Clearing before any roll means neighbour lookups only ever see bricks of the new layout.
        this.mode.state.bricks.clear();

        int symmetry = ClassicGenerator.SYMMETRIES[MathUtils.random(ClassicGenerator.SYMMETRIES.length -
                1)];

        this.assignEmptyCells(symmetry);

        int maxX = ClassicGenerator.MAX_X;
        int maxY = ClassicGenerator.MAX_Y;

        if (symmetry == SYMMETRY_HORIZONTAL || symmetry == SYMMETRY_BOTH) {
            // Compound division by a float still stores an int: 8 becomes 4, limiting the walk to
            // columns 0 to 3, and to rows 0 to 3 as well under SYMMETRY_BOTH.
            maxX /= 2f;
        }
        if (symmetry == SYMMETRY_VERTICAL || symmetry == SYMMETRY_BOTH) {
            maxY /= 2f;
        }

        for (int x = 0; x < maxX; ++x) {
            for (int y = 0; y < maxY; ++y) {
                // Only the source cell is checked: assignEmptyCells lists every cell together with
                // its mirrors, so each mirror cell is empty exactly when this one is.
                if (this.isEmptyCell(x, y)) {
                    continue;
                }

                // The source brick rolls its own durability and type; the copies below reuse them,
                // so the layout matches across the mirror lines.
                Brick brick = this.generateBlock(x, y, symmetry);

                if (symmetry == SYMMETRY_HORIZONTAL || symmetry == SYMMETRY_BOTH) {
                    this.generateBlock(ClassicGenerator.MAX_X - 1 - x, y, brick);
                }
                if (symmetry == SYMMETRY_VERTICAL || symmetry == SYMMETRY_BOTH) {
                    this.generateBlock(x, ClassicGenerator.MAX_Y - 1 - y, brick);
                }
                if (symmetry == SYMMETRY_BOTH) {
                    this.generateBlock(ClassicGenerator.MAX_X - 1 - x, ClassicGenerator.MAX_Y - 1 - y,
                            brick);
                }
            }
        }
    }
}
