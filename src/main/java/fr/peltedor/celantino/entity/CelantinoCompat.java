/*
 * Computes where to aim a projectile of a given speed, fired from origin, so that it meets a
 * target moving at constant velocity, checking each step for non-finite values.
 */
package fr.peltedor.celantino.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class CelantinoCompat
{
    private CelantinoCompat()
    {
    }

    /**
     * Advances the target's m_146892_ position by its m_20184_ velocity over the intercept time; a
     * non-finite starting position returns origin instead.
     */
    public static Vec3 predictAim(LivingEntity target, Vec3 origin, double speed)
    {
        Vec3 start = target.m_146892_();
        Vec3 velocity = target.m_20184_();
        double px = start.f_82479_;
        double py = start.f_82480_;
        double pz = start.f_82481_;
        double vx = velocity == null ? 0.0D : velocity.f_82479_;
        double vy = velocity == null ? 0.0D : velocity.f_82480_;
        double vz = velocity == null ? 0.0D : velocity.f_82481_;
        if (!Double.isFinite(px) || !Double.isFinite(py) || !Double.isFinite(pz)) return origin;
        if (!Double.isFinite(vx) || !Double.isFinite(vy) || !Double.isFinite(vz))
        {
            vx = vy = vz = 0.0D;
        }
        // Speeds that are non-finite or at most 0.05 become 0.05, so the divisions below stay
        // bounded.
        double s = Double.isFinite(speed) && speed > 0.05D ? speed : 0.05D;

        // Solve a*t^2 + b*t + c = 0 for the earliest positive intercept time
        double rx = px - origin.f_82479_;
        double ry = py - origin.f_82480_;
        double rz = pz - origin.f_82481_;
        double a = vx * vx + vy * vy + vz * vz - s * s;
        double b = 2.0D * (rx * vx + ry * vy + rz * vz);
        double c = rx * rx + ry * ry + rz * rz;
        // Fallback time as if the target stood still: distance divided by speed, which is kept
        // when no positive root exists.
        double travel = Math.sqrt(Math.max(0.0D, c)) / s;
        // When target speed equals projectile speed, the equation drops to b*t + c = 0.
        if (Math.abs(a) < 1.0e-7D)
        {
            if (Math.abs(b) > 1.0e-7D)
            {
                double linear = -c / b;
                if (linear > 0.0D && Double.isFinite(linear)) travel = linear;
            }
        }
        else
        {
            double disc = b * b - 4.0D * a * c;
            if (disc >= 0.0D && Double.isFinite(disc))
            {
                double root = Math.sqrt(disc);
                double r1 = (-b - root) / (2.0D * a);
                double r2 = (-b + root) / (2.0D * a);
                double positive = Double.POSITIVE_INFINITY;
                if (r1 > 0.0D && Double.isFinite(r1)) positive = r1;
                // Example: a still target 10 away with speed 2 gives a = -4, b = 0 and c = 100,
                // roots -5 and 5, so travel is 5.
                if (r2 > 0.0D && Double.isFinite(r2) && r2 < positive) positive = r2;
                if (Double.isFinite(positive)) travel = positive;
            }
        }
        if (!Double.isFinite(travel) || travel < 0.0D) travel = 0.0D;
        // Caps the lead at 40 time units, so a very large root cannot push the aim point far ahead
        // of the target.
        travel = Math.min(travel, 40.0D);
        double tx = px + vx * travel;
        double ty = py + vy * travel;
        double tz = pz + vz * travel;
        return Double.isFinite(tx) && Double.isFinite(ty) && Double.isFinite(tz)
                ? new Vec3(tx, ty, tz)
                : start;
    }
}
