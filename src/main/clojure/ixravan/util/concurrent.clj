;; Concurrency helpers shared across the application.
(ns ixravan.util.concurrent
  (:import (java.util.concurrent ConcurrentHashMap)
           (java.util.function Function)))

(defonce ^:private ^ConcurrentHashMap singletons (ConcurrentHashMap.))

(defn singleton
  "Returns the one value kept for `k`, calling `create` (no arguments) only the first time `k` is
  seen; concurrent callers with the same key get the same value."
  [k create]
  (.computeIfAbsent singletons k (reify Function (apply [_ _] (create)))))
