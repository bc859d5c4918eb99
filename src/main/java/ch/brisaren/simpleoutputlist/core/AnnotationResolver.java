/*
 * Finds annotations on types and methods by also searching superclasses and directly implemented
 * interfaces. A type lookup stops at the first class in the chain that carries the annotation
 * itself or on one of its own interfaces. A method lookup checks the method first, then
 * same-signature public methods on the interfaces of each class up the chain. resolveOnMethod
 * applies the method lookup to every declared method up the hierarchy, and Object is never
 * searched.
 */
package ch.brisaren.simpleoutputlist.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class utilité résolvant les annotations. Notamment résoudre l'héritage entre
 * les classes
 * 
 * 
 */
final class AnnotationResolver {
	private final static Logger LOG = LoggerFactory.getLogger(AnnotationResolver.class);

	private AnnotationResolver() {

	}

	public static <A extends Annotation> A resolveClassFirst(Class<A> annotationClass, Class<?> clazz) {
		A annotation = null;
		// The loop ends at Object, at null (an interface has no superclass), or on the first
		// match. For C extends B, it checks C, then C's interfaces, then B, then B's interfaces.
		for (Class<?> superClass = clazz; superClass != Object.class && annotation == null && superClass != null; superClass = superClass.getSuperclass()) {
			annotation = superClass.getAnnotation(annotationClass);
			if (annotation == null) {
				annotation = resolveOnInterface(annotationClass, superClass);
			}
		}
		return annotation;
	}

	public static <A extends Annotation> A resolveClassFirst(Class<A> annotationClass, Method method) {
		A annotation = null;
		Class<?> klass = method.getDeclaringClass();
		// Methods declared by Object, such as toString, never yield an annotation.
		if (isDeclaredMethod(method)) {
			// method.getAnnotation gives the same answer on every pass, so only the interface
			// lookup changes from class to class, and the first hit is kept.
			for (; (klass != Object.class) && (klass != null); klass = klass.getSuperclass()) {
				if (annotation == null) {
					annotation = method.getAnnotation(annotationClass);
				}

				if (annotation == null) {
					annotation = resolveOnInterface(annotationClass, method, klass);
				}
			}
		}
		return annotation;
	}

	public static <A extends Annotation> Map<Method, Annotation> resolveOnMethod(Class<A> annotationClass, Class<?> clazz) {
		ConcurrentHashMap<Method, Annotation> map = new ConcurrentHashMap<Method, Annotation>();
		// Keys are the Method objects declared at each level, so an overridden getter can appear
		// once for every class that declares it.
		for (Class<?> klass = clazz; klass != Object.class && klass != null; klass = klass.getSuperclass()) {
			for (Method method : klass.getDeclaredMethods()) {
				A annotation = resolveClassFirst(annotationClass, method);
				if (annotation != null) {
					map.put(method, annotation);
				}
			}
		}
		return map;
	}

	private static boolean isDeclaredMethod(Method method) {
		return !method.getDeclaringClass().equals(Object.class);
	}

	private static Method resolveMethodSilently(Method method, Class<?> clazz) {
		try {
			// getMethod sees only public methods, including those the interface inherits.
			return clazz.getMethod(method.getName(), method.getParameterTypes());
		} catch (NoSuchMethodException e) {
			LOG.trace("Found no method {} for solving the annotation on this class {}", new Object[] { method, clazz, e });
			return null;
		}
	}

	private static <A extends Annotation> A resolveOnInterface(Class<A> annotationClass, Method method, Class<?> clazz) {
		for (Class<?> clazzInterface : clazz.getInterfaces()) {
			Method methodFound = resolveMethodSilently(method, clazzInterface);
			if (methodFound != null) {
				A annotation = methodFound.getAnnotation(annotationClass);
				if (annotation != null) {
					return annotation;
				}
			}
		}
		return null;
	}

	private static <A extends Annotation> A resolveOnInterface(Class<A> annotationClass, Class<?> clazz) {
		A annotation = null;
		Class<?>[] interfaces = clazz.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			if (annotation == null) {
				annotation = interfaces[i].getAnnotation(annotationClass);
			}
		}
		return annotation;
	}
}
