/*
 * Sorts its own elements in place by the supplied Compare, using a recursive quicksort that takes
 * the last element of each range as pivot. An empty or one-element vector is left unchanged
 * because r is not greater than p.
 */
package dormerix.core;

import java.util.Vector;

public class SortVector extends Vector
{

	private Compare compare;

	public
	SortVector(Compare compare)
	{
		this.compare = compare;
	}

	public void sort()
	{
		quickSort(0, size() - 1);
	}

	private void quickSort(int p, int r)
	{
		int j;
		if (r > p)
		{
			Object x = elementAt(r);
			int i = p - 1;
			j = r;
			while (true)
			{
				while (compare.lessThan(elementAt(++i), x))
					;
				while (j > 0 && !compare.lessThanOrEqual(elementAt(--j), x))
					;
				if (i >= j)
					break;
				swap(i, j);
			}
			swap(i, r);
			quickSort(p, i - 1);
			quickSort(i + 1, r);
		}
	}

	private void swap(int a, int b)
	{
		Object temp = elementAt(a);
		setElementAt(elementAt(b), a);
		setElementAt(temp, b);
	}

}
