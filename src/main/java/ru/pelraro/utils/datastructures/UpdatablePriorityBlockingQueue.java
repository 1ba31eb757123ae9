package ru.pelraro.utils.datastructures;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * The priority queue behind the app's command thread pools: unbounded, its head the element that
 * compares lowest (for PriorityRunnable, the highest priority, then the earliest made).
 */
public class UpdatablePriorityBlockingQueue<E> extends PriorityBlockingQueue<E> {
}
