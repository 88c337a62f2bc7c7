;; Pairs functions of a file's old version with functions of its new version, yielding [old new]
;; pairs where an unmatched side is nil. A triple of [pairs unmatched-old unmatched-new] flows
;; through matching stages that get looser each time: mapped start line, then same hunk and name,
;; then name alone, then leftovers. Each stage sees only what earlier stages left unmatched, so the
;; order of stages sets match priority. Hunks carry after and before ranges; functions carry :name
;; and :start-line.
(ns ixravan.delta.fn-pairer)

(defn position [pred coll]
  ;; Returns the index of the first element satisfying pred, or nil; e.g. (position even? [1 3 4])
  ;; is 2.
  (first (keep-indexed (fn [idx val] (when (pred val) idx)) coll)))

(defn- hunk-ix [diff line]
  ;; Ranges are half-open, so a hunk with count 0 contains no line.
  (position (fn [{:keys [start-line count]}]
           (and (>= line start-line)
                (< line (+ start-line count))))
         diff))

(defn- hunk-ix-before [diff line-before]
  (position (fn [{:keys [start-line-before count-before]}]
           (and (>= line-before start-line-before)
                (< line-before (+ start-line-before count-before))))
         diff))

;; Maps a line after the change to its line before the change, using the last hunk
;; that starts at or before it. Returns nil for lines inside that hunk.
(defn- line-before
  [diff line]
  (when-let [{:keys [start-line count start-line-before count-before]}
             ;; take-while relies on diff being sorted by ascending start-line; a line above the
             ;; first hunk yields nil.
             (last (take-while (fn [{:keys [start-line]}] (<= start-line line)) diff))]
    (when (>= line (+ start-line count))
      (+ (- line (+ start-line count)) start-line-before count-before))))

(defn- pick-from
  "Returns a pair [el coll] where el satifies pred,
   and coll contains all other elementns"
  [pred coll]
  ;; When nothing matches, el is nil and the rest keeps the original order.
  (let [[a b] (split-with (complement pred) coll)
        [el & c] (seq b)]
    [el (concat a c)]))

(defn- pair-on
  "Augment pairs by picking pairs that satisfy pred from old-fns and new-fns"
  [pred [pairs old-fns new-fns]]
  ;; Greedy: each new fn takes the first matching old fn, so each old fn is paired at most once.
  (reduce (fn [[pairs old-fns new-fns] new-fn]
            (let [[old-fn rest] (pick-from #(pred % new-fn) old-fns)]
              (if old-fn
                [(conj pairs [old-fn new-fn]) rest new-fns]
                [pairs rest (conj new-fns new-fn)])))
    [pairs old-fns []] new-fns))

(defn- pair-unchanged-with-nil
  "Augment pairs by picking fns with unchanged start lines from old-fns and new-fns
   and pairing them with nil."
  [[pairs old-fns new-fns]]
  [pairs old-fns new-fns])

(defn- pair-on-unchanged-start-line
  "Augment pairs by picking pairs with unchanged start lines from old-fns and new-fns.
  Fns with unchanged start-lines that have no match are paired with nil"
  [diff [pairs old-fns new-fns]]
  ;; A nil diff passes the triple through unchanged.
  (if diff
    (pair-unchanged-with-nil
      (pair-on (fn [{old-start-line :start-line} {new-start-line :start-line}]
                 (when-let [line-before (line-before diff new-start-line)]
                   (= line-before old-start-line)))
        [pairs old-fns new-fns]))
    [pairs old-fns new-fns]))

(defn- pair-on-same-diff-hunk-and-name
  "Augment pairs by picking pairs in the same diff hunk with the same name from old-fns and new-fns"
  [diff [pairs old-fns new-fns]]
  (if diff
    (pair-on (fn [{old-name :name old-start-line :start-line} {new-name :name new-start-line :start-line}]
               (and
                 ;; Two fns both outside every hunk get nil indices, which compare equal, so the
                 ;; name alone decides.
                 (= (hunk-ix diff new-start-line) (hunk-ix-before diff old-start-line))
                 (= new-name old-name)))
      [pairs old-fns new-fns])
    [pairs old-fns new-fns]))

(defn- pair-on-same-name
  "Augment pairs by picking pairs with the same name from old-fns and new-fns"
  [[pairs old-fns new-fns]]
  (pair-on (fn [{old-name :name} {new-name :name}] (= old-name new-name))
    [pairs old-fns new-fns]))

(defn- handle-leftovers
  "Augment pairs by pairing leftover new and old fns with nil
   and return just the pairs"
  [[pairs old-fns new-fns]]
  ;; Old leftovers come before new leftovers, all after the matched pairs.
  (into
    (into pairs (map (fn [f] [f nil]) old-fns))
    (map (fn [f] [nil f]) new-fns)))

(defn pair-fns
  ([old-fns new-fns diff]
   (handle-leftovers
     (pair-on-same-name
       (pair-on-same-diff-hunk-and-name diff
         (pair-on-unchanged-start-line diff [[] old-fns new-fns])))))
  ([old-fns new-fns]
   ;; Without a diff, only name matching and leftovers apply.
   (pair-fns old-fns new-fns nil)))
