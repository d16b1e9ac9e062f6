package cbge.physics;

/**
 * A vector of any dimension. Every operation returns a new vector and leaves this one unchanged.
 */
public class CBVector
{
private final double[] v;

public CBVector(double... v)
{
this.v = v.clone();
}

public double get(int i)
{
return v[i];
}

/**
 * The component rounded to the nearest integer.
 */
public int getInt(int i)
{
return (int) Math.round(v[i]);
}

public CBVector add(CBVector o)
{
double[] r = v.clone();

for (int i = 0; i < r.length; i++)
	r[i] += o.v[i];

return new CBVector(r);
}

public CBVector sub(CBVector o)
{
return add(o.scale(-1));
}

public CBVector scale(double f)
{
double[] r = v.clone();

for (int i = 0; i < r.length; i++)
	r[i] *= f;

return new CBVector(r);
}

}
