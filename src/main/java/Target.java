/**
 * Moves a target toward the viewer. It starts at depth 129 in a given lane, and each tick
 * subtracts 6, reporting true once depth drops below 0, after 22 ticks. isNear matches when depth
 * is under maxDepth and the target's lane is equal, under 8 lower, or under rightRange higher.
 */
public final class Target
extends Sprite {
    public Target(int startLane, int targetKind) {
        this.lane = startLane;
        this.depth = 129;
        this.kind = targetKind;
    }

    public final boolean tick() {
        this.depth -= 6;
        if (this.depth < 0) {
            return true;
        }
        return false;
    }

    public final boolean isNear(int otherLane, int maxDepth, int rightRange) {
        if (this.depth < maxDepth) {
            if (this.lane == otherLane) {
                return true;
            }
            if (this.lane < otherLane) {
                if (otherLane - this.lane < 8) {
                    return true;
                }
            } else if (this.lane > otherLane && this.lane - otherLane < rightRange) {
                return true;
            }
        }
        return false;
    }
}
