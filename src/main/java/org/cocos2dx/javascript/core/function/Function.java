/*
 * Abstract IFunction base in which subclasses implement apply and the varargs call forwards its
 * argument array to apply; the optional parent passed at construction defaults to null.
 */
package org.cocos2dx.javascript.core.function;

public abstract class Function<T, P> implements IFunction<T, P> {
    protected P _parent;
    public Function(){
        this(null);
    }
    @Override
    public T call(Object... args){
        return apply(args);
    }
    public Function(P parent){
        this._parent = parent;
    }
    @Override
    public abstract T apply(Object[] args);
    @Override
    public P getParent(){
        return this._parent;
    }
}
