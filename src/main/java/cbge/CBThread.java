package cbge;

/**
 * A subclass implements work(). start() calls it repeatedly on its own thread, at no more than
 * MAX_FPS calls per second.
 */
public abstract class CBThread
{
public static int MAX_FPS = 50;
private volatile boolean run = false, inLoop = false;
private double speed = 1;
/**
 * pause is the length of a finished pause, pauseStart the time quitLoop() was called, 0 when no
 * pause is open.
 */
private volatile long pause = 0, pauseStart = 0;
/**
 * Threads form a ring through syncro. Each one releases the next after its work() and then waits
 * to be released itself, so the ring advances in lockstep. When alone, a thread releases itself.
 */
private volatile CBThread syncro = this;
private volatile boolean syncronized = false;

/**
 * Startet das {@code CBThread}: ruft {@link #init()} auf und f\u00fchrt danach
 * {@link #work(double)} wiederholt in einem neuen Thread aus.
 * Diese Methode kann nicht aufgerufen werden, wenn das {@code CBThread}
 * bereits aktiv ist.
 * @return den neuen Thread, in dem das {@code CBThread} werkelt.
 * @see CBThread#init()
 * @see CBThread#work(double)
 */
public Thread start()
{
if (run)
CBError.error("cbge.CBThread.start(): Thread ist bereits aktiv");
init();
run = true;

Thread t = new Thread(new Runnable()
{
private CBThread thread;

private Runnable setThread(CBThread t)
{
thread = t;
return this;
}

public void run()
{
double fps = MAX_FPS;
long newTime, time = System.nanoTime();

while (run)
	{
	inLoop = true;
	// For example, 50 fps at speed 2 passes 25.
	thread.work(fps/speed);
	syncro.syncronized=true;
	
	while(!syncronized)
		Thread.yield();
		
	syncronized=false;
	newTime = System.nanoTime();

	// Sleeps in 5 ms steps until the frame has lasted 1/MAX_FPS, which is 20 ms at 50. Paused time
	// is not counted.
	while (1E09 / (newTime - time-pause) > MAX_FPS)
		{
		try
		{
		Thread.sleep(5);
		}
		catch (InterruptedException e)
		{
		}

		newTime = System.nanoTime();
		}

	// Averages the measured rate with the previous value: 50 and 40 give 45.
	fps = ((1E09 / (newTime - time -pause)) + fps) / 2;
	time = newTime;
	pause=0;
	// This frame has taken the time of an open pause so far, so the pause counts on from here.
	if (pauseStart!=0)
		pauseStart=newTime;
	inLoop = false;
	}

}

}.setThread(this));

t.start();
return t;
}

/**
 * Beendet das {@code CBThread}. Diese Methode setzt
 * nur einen Anhaltebefehl. Das {@code CBThread} wird erst dann gestoppt,
 * wenn {@link #work(double)} in der Hauptschleife abgearbeitet wurde.
 * {@link #end()} wird gestartet, sobald das {@code CBThread} stoppt.
 */
public void stop()
{
if (!run)
CBError.error("cbge.CBThread.stop(): Thread ist noch nicht aktiv");
run = false;

new Thread(() ->
{
while (inLoop)
	{
	try
	{
	Thread.sleep(25);
	}
	catch (InterruptedException e1)
	{
	}

	}

// Takes this thread out of the ring, so its predecessor releases its successor from now on, and
// releases the successor once so it does not wait forever.
CBThread p = this;
while (p.syncro != this)
	p = p.syncro;
p.syncro = syncro;
syncro.syncronized=true;
syncro = this;
end();
}).start();

}

public void quitLoop()
{
pauseStart=System.nanoTime();
}

public void enterLoop()
{
// Turns the start time stored by quitLoop() into the pause length. The loop subtracts it once and
// then resets it to 0.
pause=System.nanoTime()-pauseStart;
pauseStart=0;
}

public boolean paused()
{
if(pauseStart!=0)
	return true;
	return false;
}

public double speed()
{
return speed;
}

/**
 * Regelt die momentane Rechengeschwindigkeit vom Thread. Standardmäßig laeuft der Thread mit einer Geschwindigkeit
 * von 1. Rechnet der Thread mit halber Geschwindigkeit, muss der Parameter {@code speed} auf 2 gesetzt werden.
 * @param speed die Geschwindigkeit
 * @see CBThread#work(double)
 */
public void speed(double speed)
{
this.speed=speed;
}

/**
 * Gibt an, ob das {@code CBThread} aktiv ist.
 * @return ob das {@code CBThread} aktiv ist
 * @see CBThread#start()
 * @see CBThread#stop()
 */
public boolean run()
{
return run;
}

/**
 * Wird bei {@link #start()} ausgeführt. In dieser Methode werden
 * wichtige Operationen ausgeführt, die nach Programmstart, vor
 * dem Beginn der Hauptprogrammroutine ausgeführt werden sollen.
 */
protected void init()
{
}

/**
 * Wird bei {@link #stop()} ausgeführt und ist oft die letzte Methode,
 * die das {@code CBThread} ausführt. In dieser Methode werden daher
 * Operationen ausgeführt, die nach Beenden der Hauptprogrammroutine
 * vor Beenden des Rechenthreads ausgeführt werden sollen.
 */
protected void end()
{
}

/**
 * Die Hauptprogrammroutine. Diese wird wiederholt aufgerufen,
 * solange das {@code CBThread} in Betrieb ist.
 * @param fps die aktuelle FPS-Zahl, geteilt durch {@link CBThread#speed(double)}
 */
protected abstract void work(double fps);

/**
 * Inserts newThread into the ring right after this one: A→A becomes A→B→A.
 */
public void syncronize(CBThread newThread)
{
newThread.syncro=syncro;
syncro=newThread;
}

}
